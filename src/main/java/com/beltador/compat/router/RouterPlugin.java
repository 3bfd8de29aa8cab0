/*
 * Loads router interceptors named in asset files at startup. When initialized, it lists every file
 * under the assets directory pppc/plugins and reads each one line by line. Each non-blank line
 * that does not start with # is taken as a fully qualified class name. That class is instantiated
 * reflectively and registered with RouterCompat. A bad line is reported and skipped without
 * stopping the scan, but an I/O failure ends the whole scan.
 */
package com.beltador.compat.router;

import android.content.Context;

import com.beltador.compat.BaseInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class RouterPlugin extends BaseInitializer {
    private static final String PLUGIN_DIR = "pppc/plugins";


    public RouterPlugin() {

    }

    @Override
    public void onInit(Context context) {
        try {
            String[] files = context.getAssets().list(PLUGIN_DIR);
            // The asset listing can be null, in which case there is nothing to register.
            if (files == null) {
                return;
            }
            for (String file : files) {
                InputStream inputStream = context.getAssets().open(PLUGIN_DIR + "/" + file);
                LineNumberReader reader = new LineNumberReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Trimming lets indented lines, lines with trailing spaces and indented #
                    // comments still be matched and resolved.
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }

                    try {
                        // The class needs an accessible no-argument constructor. A class that is
                        // not a RouterInterceptor fails the cast with a ClassCastException, which
                        // the catch below handles.
                        RouterInterceptor interceptor = (RouterInterceptor) Class.forName(line).newInstance();
                        RouterCompat.addInterceptor(interceptor);
                        System.out.println("register router plugin:" + line);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
