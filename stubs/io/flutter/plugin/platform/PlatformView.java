// Stand-in for the Flutter engine's PlatformView interface (getView, dispose, b..e lifecycle hooks).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();

    void b();

    void c();

    void d();

    void e();
}
