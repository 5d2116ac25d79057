// Stand-in for top.defaults.colorpicker.ColorObserver of the color picker library (not served by
// Maven Central): told each color the picker takes.
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser);
}
