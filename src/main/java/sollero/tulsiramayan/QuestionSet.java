/*
 * Serializable record of one question pair: two questions with their option texts, answers and
 * explanations, plus a date, a priority, three further strings and a database key. Instances
 * travel between screens as intent extras and are written to the database by MainActivity.adddata.
 */
package sollero.tulsiramayan;

import java.io.Serializable;

public class QuestionSet implements Serializable {
    /**
     * key is not set by the full constructor; it is filled through setKey. first, second and third
     * get "0" from adddata.
     */
    String qs1, qs2, op1, op2, ans1, ans2, date, exp1, exp2, key, first, second, third;
    int priority;

    public QuestionSet(String qs1, String qs2, String op1, String op2, String ans1, String ans2, String date, int priority, String exp1, String exp2, String first, String second, String third) {
        this.qs1 = qs1;
        this.qs2 = qs2;
        this.op1 = op1;
        this.op2 = op2;
        this.ans1 = ans1;
        this.ans2 = ans2;
        this.date = date;
        this.priority = priority;
        this.exp1 = exp1;
        this.exp2 = exp2;
        this.first = first;
        this.second = second;
        this.third = third;

    }

    public void setFirst(String str) {
        this.first = str;
    }

    public void setSecond(String str) {
        this.second = str;
    }

    public void setThird(String str) {
        this.third = str;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    public String getThird() {
        return this.third;
    }


    public void setKey(String key) {
        this.key = key;
    }


    public String getKey() {
        return key;
    }

    /**
     * No-argument constructor for building the object field by field, as Firebase's class mapping
     * does when reading values.
     */
    public QuestionSet(){
    }

    public String getQs1() {
        return qs1;
    }

    public String getQs2(){return qs2;}

    public String getOp1(){return op1;}

    public String getOp2(){return op2;}

    public String getAns1(){return ans1;}

    public String getAns2(){return ans2;}

    /**
     * Empty text comes back as the four-letter string "null" rather than a null reference, so
     * callers can display it directly.
     */
    public String getDate(){
        if(this.date.length()>0) return this.date;
        else return "null";
    }

    public int getPriority(){return priority;}


    public String getExp1(){return exp1;}

    public String getExp2(){return exp2;}



    @Override
    public String toString() {
        // Leaves out the explanations, date, priority and key.
        return "Qs1="+qs1+"; options1="+op1+"; answer1="+ans1+"; Qs2="+qs2+"; options2="+op2+"; answer2="+ans2;
    }
}
