// Stand-in for ColorSelectListener of the Chroma colour picker (me.priyesh.chroma), which no registry
// here serves: told the chosen colour (alpha 0xFF) when OK is pressed.
package me.priyesh.chroma;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
