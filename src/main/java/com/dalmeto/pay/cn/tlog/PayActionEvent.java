/*
 * Holds one payment tracking event whose fields can only be filled through the nested Builder.
 * Callers set the page, component, action name, result code, parameter string and extra text on
 * the Builder. Calling build() then copies them into a new event, which PayEventReporter.report
 * reads field by field into tracking properties.
 */
package com.dalmeto.pay.cn.tlog;

public class PayActionEvent {
  private String pageId;
  private String pageName;
  private String componentId;
  private String actionName;
  /**
   * Numeric action outcome. It stays 0 if the builder never sets it. The success, open and cancel
   * paths in PayEventReporter pass 1.
   */
  private int actionResult;
  private String actionParam;
  private String extra;

  public String getPageId() {
    return pageId;
  }

  public String getPageName() {
    return pageName;
  }

  public String getComponentId() {
    return componentId;
  }

  public String getActionName() {
    return actionName;
  }

  public int getActionResult() {
    return actionResult;
  }

  public String getActionParam() {
    return actionParam;
  }

  public String getExtra() {
    return extra;
  }

  public static class Builder {
    private String pageId;
    private String pageName;
    private String componentId;
    private String actionName;
    private int actionResult;
    private String actionParam;
    private String extra;

    public Builder() {

    }

    /**
     * Shortcut for the page identity. Every helper in PayEventReporter uses it with "pay" plus a
     * page name.
     */
    public Builder(String pageId, String pageName) {
      this.pageId = pageId;
      this.pageName = pageName;
    }

    public Builder pageId(String pageId) {
      this.pageId = pageId;
      return this;
    }

    public Builder pageName(String pageName) {
      this.pageName = pageName;
      return this;
    }

    public Builder componentId(String componentId) {
      this.componentId = componentId;
      return this;
    }

    public Builder actionName(String actionName) {
      this.actionName = actionName;
      return this;
    }

    public Builder actionResult(int actionResult) {
      this.actionResult = actionResult;
      return this;
    }

    public Builder actionParam(String actionParam) {
      this.actionParam = actionParam;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    /**
     * Each call creates a fresh event from the builder's current values. The builder can therefore
     * be changed or reused afterwards without affecting events already built.
     */
    public PayActionEvent build() {
      PayActionEvent payActionEvent = new PayActionEvent();
      payActionEvent.pageId = pageId;
      payActionEvent.pageName = pageName;
      payActionEvent.componentId = componentId;
      payActionEvent.actionName = actionName;
      payActionEvent.actionResult = actionResult;
      payActionEvent.actionParam = actionParam;
      payActionEvent.extra = extra;
      return payActionEvent;
    }
  }
}
