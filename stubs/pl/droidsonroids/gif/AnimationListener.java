// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the served AAR decodes in native code built for
// Android (it needs libjnigraphics, libandroid, liblog and bionic's libc), which doesn't load under Robolectric on
// Arm or x86 hosts. Listener told when one loop of the animation has ended.
package pl.droidsonroids.gif;

public interface AnimationListener {

    void onAnimationCompleted(int loopNumber);
}
