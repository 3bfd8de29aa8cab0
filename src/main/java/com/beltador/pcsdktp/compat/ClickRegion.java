/*
 * Changes the touchable area of child views by installing one composite TouchDelegate on their
 * ancestor. The composite keeps any delegate already set and offers events to each delegate in
 * insertion order until one consumes them.
 */
package com.beltador.pcsdktp.compat;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public class ClickRegion {

  public static void extend(final int dx, final int dy, final View ancestor, final View... children) {
    // The work runs later through the ancestor's message queue, not during this call, so the
    // delegate is not yet in place when extend returns.
    ancestor.post(new Runnable() {
      @Override
      public void run() {
        MultiTouchDelegate multi = MultiTouchDelegate.getInstance(ancestor);
        for (View child : children) {
          if (child == null) {
            continue;
          }
          Rect bounds = new Rect();
          // getHitRect is in the child's parent coordinates, which match the ancestor's only when
          // the ancestor is that parent.
          child.getHitRect(bounds);
          // Rect.inset shrinks by positive values, so negative dx and dy enlarge the area:
          // (10,10)-(110,50) with inset(-20,-10) becomes (-10,0)-(130,60).
          bounds.inset(dx, dy);
          multi.add(new TouchDelegate(bounds, child));
        }
        ancestor.setTouchDelegate(multi);
      }
    });
  }

  public static class MultiTouchDelegate extends TouchDelegate {
    ArrayList<TouchDelegate> delegates = new ArrayList<>();

    public MultiTouchDelegate(View forView) {
      super(null, forView);
    }

    public static MultiTouchDelegate getInstance(View forView) {
      TouchDelegate current = forView.getTouchDelegate();
      if (current instanceof MultiTouchDelegate) {
        return (MultiTouchDelegate) current;
      }
      MultiTouchDelegate multi = new MultiTouchDelegate(forView);
      if (current != null) {
        multi.add(current);
      }
      return multi;
    }

    public void add(TouchDelegate delegate) {
      delegates.add(delegate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      for (TouchDelegate delegate : delegates) {
        if (delegate.onTouchEvent(event)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public boolean onTouchExplorationHoverEvent(MotionEvent e) {
      for (TouchDelegate delegate : delegates) {
        if (delegate.onTouchExplorationHoverEvent(e)) {
          return true;
        }
      }
      return false;
    }
  }

}
