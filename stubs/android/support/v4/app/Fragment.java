// Stand-in for the Android support library's v4 Fragment: the platform Fragment under the v4 name.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
