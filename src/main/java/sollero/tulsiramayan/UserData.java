package sollero.tulsiramayan;

import java.io.Serializable;

/**
 * One user of the quiz, as stored under "userdata/<id>". The field names are the database keys
 * (welcome writes the whole bean, NextQS and Result update score, attempted, correct, wrong,
 * half, b1 and b2 by name).
 */
public class UserData implements Serializable {
    String id;
    public String email;
    public String username;
    String url;
    String j_date;
    int score;
    int attempted;
    int correct;
    int wrong;
    int half;
    int b1;
    int b2;

    public UserData() {
    }

    public UserData(String id, String email, String username, String url, String j_date, int score, int attempted, int correct, int wrong, int half, int b1, int b2) {
        this.id = id;
        this.email = email;
        this.username = username;
        this.url = url;
        this.j_date = j_date;
        this.score = score;
        this.attempted = attempted;
        this.correct = correct;
        this.wrong = wrong;
        this.half = half;
        this.b1 = b1;
        this.b2 = b2;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getUrl() {
        return url;
    }

    public String getJ_date() {
        return j_date;
    }

    public int getScore() {
        return score;
    }

    public int getAttempted() {
        return attempted;
    }

    public int getCorrect() {
        return correct;
    }

    public int getWrong() {
        return wrong;
    }

    public int getHalf() {
        return half;
    }

    public int getB1() {
        return b1;
    }
}
