// Stand-in for ColorMode of the Chroma colour picker (me.priyesh.chroma), which no registry here
// serves. Only the mode the app uses: red, green and blue sliders.
package me.priyesh.chroma;

public enum ColorMode {
    RGB
}
