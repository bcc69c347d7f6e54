// Seen only by arouter-compiler during kapt, never compiled into the app: the processor looks this
// support-library type up by name (a jetified build would give it androidx's Fragment instead).
package android.support.v4.app;

public class Fragment {
}
