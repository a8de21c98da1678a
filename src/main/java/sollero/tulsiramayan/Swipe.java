/*
 * Runs a timed quiz. On create it reads question pairs from the bundled qs.txt asset, shuffles
 * them, keeps up to five sets, and turns each set into two cards for a SwipeStack. It then starts
 * a 60-second countdown shown in a text view. The swipe listener moves currentPosition forward
 * only when the swiped card already holds a submitted answer. When the stack empties, the timer
 * stops and the remaining seconds, the adapter's correct count and its correct and wrong card
 * lists go to Result. On first run it also sets two integer preferences, b1 and b2, to zero.
 */
package sollero.tulsiramayan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.fls.swipestack.SwipeStack;

public class Swipe extends AppCompatActivity {
    private ArrayList<CardItem> cardItems;
    private SwipeStack cardStack;
    /**
     * Index of the next card expected. The swipe listener sets it to position + 1 when the swiped
     * card was answered.
     */
    private int currentPosition;
    private View timerView;
    private SwipeStackAdapter cardsAdapter;
    int i = 0;
    CountDownTimer cdt = null;
    int finishpoints = 0;
    /**
     * prevw picks its toast text from this flag.
     */
    boolean size_zero = false;
    DatabaseReference QsDB;
    /**
     * The shuffled sets actually played, at most five; setCardStackAdapter builds the cards from
     * this list.
     */
    List<QuestionSet> qsList;
    QuestionSet selectedQS;
    SharedPreferences sp_user;
    List<String> keys;
    String sp_saved_user_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_swipe);

        int b1, b2;
        SharedPreferences pref1;
        // The same "userKey" preferences file is read by User for the keys ukey and nm.
        pref1 = getSharedPreferences("userKey", MODE_PRIVATE);
        sp_saved_user_key = pref1.getString("ukey", null);
        b1 = pref1.getInt("b1", -1);
        b2 = pref1.getInt("b2", -1);
        System.out.println("saved val of user key is -" + sp_saved_user_key);
        System.out.println("saved val of b1 and b2 are-" + b1 + " and " + b2);
        // A -1 default means b1 was never stored, so both counters are written as 0 together.
        // commit writes synchronously. The locals b1 and b2 still hold -1, so the log below prints
        // -1 on that first run.
        if (pref1.getInt("b1", -1) == -1) {
            SharedPreferences.Editor editor = pref1.edit();
            editor.putInt("b1", 0);
            editor.putInt("b2", 0);
            editor.commit();
            System.out.println("Added new vals, saved val of b1 and b2 are-" + b1 + " and " + b2);
        }

        cardStack = findViewById(R.id.container);//swipestack id
        timerView = findViewById(R.id.love);
        keys = new ArrayList<>();

        /////Getting Questions/////

        List<QuestionSet> qsList_helper = getAllQuestions();
        // Shuffling before trimming picks a random five on each launch rather than always the
        // first five.
        Collections.shuffle(qsList_helper);
        qsList = new ArrayList<>();
        // take at most five question sets
        for (int i = 0; i < qsList_helper.size(); i++) {
            qsList.add(qsList_helper.get(i));
            System.out.println(qsList_helper.get(i).toString());
            // Stops after index 4 has been added, so at most five sets (ten cards) are kept. With
            // three sets in the file, all three are kept.
            if (i == 4) {
                break;
            }
        }
        // Needs qsList filled first, because it reshuffles that list and builds every card from
        // it.
        setCardStackAdapter();


////////timer////////////

        final int duration[] = {60};

        // Cancels any earlier timer before a new one replaces it in cdt.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        // The count is held in a one-element array so the anonymous timer can change it. The timer
        // lasts 60000 ms and ticks every 1000 ms.
        cdt = new CountDownTimer(duration[0] * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                ((TextView) timerView).setText(checkDigit(duration[0]));

                // Each tick shows the value first and decrements it after, so the display reads
                // 60, 59, ... and duration is always one below the number on screen.
                duration[0]--;

            }

            public void onFinish() {
                ((TextView) timerView).setText("try again");
            }
        }.start();
        currentPosition = 0;

        cardStack.setListener(new SwipeStack.SwipeStackListener() {
            @Override
            public void onViewSwipedToLeft(int position) {
                // The swiped card's own answer, which a submit records on its item. The adapter's
                // ifAnswered flag is cleared by whichever card's view was built last.
                if (cardsAdapter.getItem(position).getSelected() != null) {
                    currentPosition = position + 1;
                } else {
                    Toast.makeText(Swipe.this, "You haven't selected any answer, Please select one option and click submit", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onViewSwipedToRight(int position) {
                // A right swipe without an answer sets currentPosition back to this card, while a
                // left swipe without an answer leaves it unchanged.
                if (cardsAdapter.getItem(position).getSelected() != null) {
                    currentPosition = position + 1;
                } else {
                    currentPosition = position;
                    Toast.makeText(Swipe.this, "You haven't selected any answer, Please select one option and click submit", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStackEmpty() {
                // The +1 undoes the lag left by the tick. If "42" was on screen when the last card
                // left, duration holds 41 and finishpoints becomes 42.
                finishpoints = duration[0] + 1;
                cdt.cancel();
                System.out.println("Finished, time is-" + finishpoints);
                System.out.println(cardsAdapter.getcorrectCount());
                Intent i = new Intent(Swipe.this, Result.class);
                i.putExtra("crt", cardsAdapter.getcorrectCount());
                i.putExtra("finish", finishpoints);
                // The adapter creates both lists as ArrayList, which is Serializable, so the cast
                // succeeds for these extras.
                i.putExtra("CORRECT_LIST", (Serializable) cardsAdapter.getCorrectQs());
                i.putExtra("WRONG_LIST", (Serializable) cardsAdapter.getWrongQs());
                startActivity(i);
            }

        });


    }

    /**
     * Each set takes two consecutive lines, each laid out as question;;;options;;;answer digit.
     * The text ends with a newline, and split drops the trailing empty entry, so four lines give
     * two sets. The options stay one string here and are split on ";" into four choices later.
     */
    public List<QuestionSet> getAllQuestions() {
        List<QuestionSet> tmp = new ArrayList<>();
        String str = readTextFile("qs.txt");
        String[] strArray = str.split("\\n");
        for (int i = 0; i < strArray.length; i = i + 2) {
            String q1 = strArray[i].split(";;;")[0];
            String o1 = strArray[i].split(";;;")[1];
            String a1 = convertAns(strArray[i].split(";;;")[2]);
            String q2 = strArray[i + 1].split(";;;")[0];
            String o2 = strArray[i + 1].split(";;;")[1];
            String a2 = convertAns(strArray[i + 1].split(";;;")[2]);
            tmp.add(new QuestionSet(q1, q2, o1, o2, a1, a2, null, 1, null, null, null, null, null));
        }
        System.out.println("Size of questions-" + tmp.size());


        return tmp;
    }

    /**
     * Maps a 1-based option digit to its letter, for example "3" to "C". Any other text becomes
     * "A".
     */
    public String convertAns(String s) {
        switch (s) {
            case "1":
                return "A";
            case "2":
                return "B";
            case "3":
                return "C";
            case "4":
                return "D";
            default:
                return "A";
        }
    }


    /**
     * Reads the asset line by line and adds "\n" after each line, so the result always ends with a
     * newline. On IOException it returns the literal "Error reading file" in place of the
     * contents.
     */
    private String readTextFile(String filePath) {
        AssetManager assetManager = getAssets(); // Get the asset manager
        try {
            // Open an input stream to the file
            InputStream inputStream = assetManager.open(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            // Read the file line by line and build a string
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }

            // Close the reader and input stream
            reader.close();
            inputStream.close();

            return stringBuilder.toString(); // Return the file contents as a string
        } catch (IOException e) {
            e.printStackTrace();
            return "Error reading file";
        }
    }

    /**
     * Pads single digits for the timer display: 7 gives "07" and 10 gives "10".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Cancels the explanation dialog the adapter opened most recently, if one was opened.
     */
    public void closeit(View v) {
        Dialog msg = cardsAdapter.getmsg();
        if (msg != null) {
            msg.cancel();
        }
    }

    /**
     * Reshuffles the chosen sets so the card order differs from the order in which they were
     * picked. Each set becomes two cards in a row.
     */
    private void setCardStackAdapter() {
        cardItems = new ArrayList<>();
        Collections.shuffle(qsList);
        // questionNumber numbers cards across both questions of every set: set 0 gives 1 and 2,
        // set 1 gives 3 and 4.
        int questionNumber = 1;
        for (int i = 0; i < qsList.size(); i++) {
            System.out.println("Going to set data now..." + i + " id=" + qsList.get(i).getKey());
            CardItem tmp_item;
            // Each options string must split into at least four parts, since op1[0] through op1[3]
            // are read directly.
            String[] op1 = qsList.get(i).getOp1().split(";");
            String[] op2 = qsList.get(i).getOp2().split(";");
            String correctAns1 = qsList.get(i).getAns1().toString();
            String correctAns2 = qsList.get(i).getAns2().toString();

            // The first question of a set gets the red background and the second gets abc. Both
            // carry the set's explanation and their running number.
            tmp_item = new CardItem(R.drawable.red, qsList.get(i).getQs1(), qsList.get(i).getOp1(), op1[0], op1[1], op1[2], op1[3], correctAns1, qsList.get(i).getExp1(), questionNumber);
            cardItems.add(tmp_item);
            questionNumber++;
            tmp_item = new CardItem(R.drawable.abc, qsList.get(i).getQs2(), qsList.get(i).getOp2(), op2[0], op2[1], op2[2], op2[3], correctAns2, qsList.get(i).getExp2(), questionNumber);
            cardItems.add(tmp_item);
            questionNumber++;
        }

        // The adapter keeps this list and does all the scoring. Swipe only reads its results.
        cardsAdapter = new SwipeStackAdapter(this, cardItems);
        cardStack.setAdapter(cardsAdapter);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so ticks no longer write to the view of a destroyed activity.
        cdt.cancel();
    }

    /**
     * Shows a hint toast, or a no-questions toast when size_zero is set.
     */
    public void prevw(View v) {
        if (!size_zero) {
            Toast.makeText(Swipe.this, "Swipe left or right for next question", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Swipe.this, "Sorry, No questions fetched, Please try later!!!", Toast.LENGTH_SHORT).show();
        }
    }


}
