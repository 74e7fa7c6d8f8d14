// Stand-in for the Flutter engine's PlatformView interface (getView, a = dispose, b..e lifecycle hooks).
package io.flutter.plugin.platform;

import android.view.View;

public interface h_2 {
    View getView();

    void a();

    void b();

    void c();

    void d();

    void e();
}
