package sollero.tulsiramayan;

import java.io.Serializable;

/**
 * One quiz question card: background drawable, question text, the options string, the four
 * options, the correct answer ("A".."D"), the explanation, the question number and the answer
 * the user selected.
 */
public class CardItem implements Serializable {
    int drawableId;
    String name;
    String options;
    String r1;
    String r2;
    String r3;
    String r4;
    String ans;
    String exp;
    int qsnmbr;
    String selected;

    public CardItem(int drawableId, String name, String options, String r1, String r2, String r3, String r4, String ans, String exp, int qsnmbr) {
        this.drawableId = drawableId;
        this.name = name;
        this.options = options;
        this.r1 = r1;
        this.r2 = r2;
        this.r3 = r3;
        this.r4 = r4;
        this.ans = ans;
        this.exp = exp;
        this.qsnmbr = qsnmbr;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public String getR1() {
        return r1;
    }

    public String getR2() {
        return r2;
    }

    public String getR3() {
        return r3;
    }

    public String getR4() {
        return r4;
    }

    public String getAns() {
        return ans;
    }

    public String getExp() {
        return exp;
    }

    public int getQsnmbr() {
        return qsnmbr;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }
}
