/*
 * Binds quiz cards to views for the SwipeStack and scores the answers. getView fills a new or
 * recycled card and turns the card's answer letter into the text of the matching radio button. It
 * also wires three listeners. Choosing a radio button stores it in the holder and raises it.
 * Submit compares the chosen text with the correct text, records the choice on the item, and adds
 * the card to the correct or wrong list. Info opens a dialog with the explanation. Swipe reads the
 * score, the lists and the latest dialog through the getters.
 */
package sollero.tulsiramayan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public class SwipeStackAdapter extends BaseAdapter {

    private static final int AVATAR_WIDTH = 150;
    private static final int AVATAR_HEIGHT = 300;
    public static int c = 0;
    private List<CardItem> data;
    private Activity activity;
    /**
     * The explanation dialog from the latest info click. Each click replaces it, and Swipe.closeit
     * cancels it.
     */
    Dialog frstdialog;
    /**
     * Counts correct submissions. It always equals correctQs.size(), since both change together.
     */
    private int crt = 0;
    /**
     * Set by a successful submit and cleared at the start of every getView.
     */
    private boolean answered = false;
    private List<CardItem> correctQs;
    private List<CardItem> wrongQS;

    public SwipeStackAdapter(Activity context, List<CardItem> data) {
        System.out.println("Constuctor called");
        this.data = data;
        activity = context;
        correctQs = new ArrayList<>();
        wrongQS = new ArrayList<>();
    }

    public Dialog getmsg() {
        return frstdialog;
    }

    public boolean ifAnswered() {
        return answered;
    }

    public int getcorrectCount() {
        return crt;
    }

    public List<CardItem> getCorrectQs() {
        return correctQs;
    }

    public List<CardItem> getWrongQs() {
        return wrongQS;
    }


    @Override
    public int getCount() {
        System.out.println("getCount=" + data.size());
        return data.size();
    }

    @Override
    public CardItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("GetView called");
        int answerIndex = 0;
        answered = false;
        ViewHolder holder;
        // A holder is built once per inflated view and kept as its tag. A recycled view reuses it,
        // and every listener below is replaced for the new position.
        if (convertView == null) {
            System.out.println("null wala called");
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            System.out.println("Else wala called");
            holder = (ViewHolder) convertView.getTag();

        }


        System.out.println("Positioon- " + position + "    " + getItem(position).getName());
        holder.qsn = getItem(position).getQsnmbr();
        holder.avatar.setText(holder.qsn + ". " + getItem(position).getName());
        holder.r1.setText(getItem(position).getR1());
        holder.r2.setText(getItem(position).getR2());
        holder.r3.setText(getItem(position).getR3());
        holder.r4.setText(getItem(position).getR4());
        holder.main.setBackgroundResource(getItem(position).getDrawableId());
        holder.exp = getItem(position).getExp();
        //set correct answer here
        String str = getItem(position).getAns().trim();
        // Turns the trimmed answer letter into an option index. Any value other than A to D gives
        // -1, which matches no case below and leaves correctAns as it was.
        switch (str) {
            case "A":
                answerIndex = 0;
                break;
            case "B":
                answerIndex = 1;
                break;
            case "C":
                answerIndex = 2;
                break;
            case "D":
                answerIndex = 3;
                break;
            default:
                answerIndex = -1;
                break;
        }
        // The correct answer is kept as option text, so submit checks by text, not by button. For
        // an answer of "C", correctAns is r3's trimmed text.
        switch (answerIndex) {
            case 0:
                holder.correctAns = holder.r1.getText().toString().trim();
                break;
            case 1:
                holder.correctAns = holder.r2.getText().toString().trim();
                break;
            case 2:
                holder.correctAns = holder.r3.getText().toString().trim();
                break;
            case 3:
                holder.correctAns = holder.r4.getText().toString().trim();
                break;

        }

        // A local copy of the holder that the anonymous listeners can capture.
        ViewHolder finalHolder = holder;
        holder.inf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on every click with a transparent window and no title. It is
                // stored so the activity can dismiss it.
                frstdialog = new Dialog(activity);
                frstdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                frstdialog.setContentView(R.layout.explain_dialog);
                frstdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((TextView) frstdialog.findViewById(R.id.tv_header)).setText("pramaan");
                TextView description = (TextView) frstdialog.findViewById(R.id.tv_description);
                String explanation = finalHolder.exp;
                try {
                    // Shows only the fourth ";"-separated part of the explanation; "a;b;c;d" shows
                    // "d".
                    explanation = explanation.split(";")[3];
                } catch (Exception e) {
                    // keep the whole text when it has no fourth part
                }
                description.setText(explanation);
                // The dialog's openInApp view is hidden for this screen.
                frstdialog.findViewById(R.id.openInApp).setVisibility(View.GONE);

                frstdialog.show();
            }
        });
        holder.submit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                System.out.println("correct-" + finalHolder.correctAns);

                // With no choice made, nothing is recorded and submit stays enabled.
                if (finalHolder.selected == null) {
                    Toast.makeText(activity, "Please select one option", Toast.LENGTH_LONG).show();
                    System.out.println("Nothing selected");
                } else {
                    answered = true;
                    String selectedAnswer = finalHolder.selected.getText().toString().trim();
                    // Storing the choice on the item is what Swipe's swipe listener checks through
                    // getSelected.
                    getItem(position).setSelected(selectedAnswer);
                    // Both sides are trimmed, so extra spaces around an option do not change the
                    // result.
                    if (selectedAnswer.equals(finalHolder.correctAns)) {
                        finalHolder.resultAnimation.setAnimation(R.raw.correct);
                        // The info button is shown only after a correct answer and hidden after a
                        // wrong one.
                        finalHolder.inf.setVisibility(View.VISIBLE);
                        crt++;
                        System.out.println("crt val changed to-" + crt);
                        correctQs.add(getItem(position));
                        System.out.println("Correct size changed to-" + correctQs.size());
                    } else {
                        finalHolder.resultAnimation.setAnimation(R.raw.wrong);
                        finalHolder.inf.setVisibility(View.INVISIBLE);
                        wrongQS.add(getItem(position));
                        System.out.println("Wrong size changed to-" + wrongQS.size());

                    }
                    finalHolder.resultAnimation.playAnimation();
                    // Disabling submit stops this view from scoring the same card twice.
                    finalHolder.submit.setEnabled(false);
                }
            }
        });

        holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new choice stops the result animation and lowers all four options, then raises
                // only the chosen button to elevation 20.
                finalHolder.resultAnimation.pauseAnimation();
                finalHolder.r1.setElevation(0f);
                finalHolder.r2.setElevation(0f);
                finalHolder.r3.setElevation(0f);
                finalHolder.r4.setElevation(0f);
                finalHolder.selected = group.findViewById(checkedId);
                group.findViewById(checkedId).setElevation(20f);
            }
        });


        return convertView;
    }

    /**
     * Caches the card's child views along with the values of the current binding: the correct
     * answer text, the explanation, the question number and the chosen button.
     */
    private class ViewHolder {
        private ConstraintLayout main;
        private TextView avatar;
        private TextView name;
        private TextView location;
        private RadioButton selected;
        private RadioGroup rg;
        private RadioButton r1;
        private RadioButton r2;
        private RadioButton r3;
        private RadioButton r4;
        private LottieAnimationView resultAnimation;
        private Button submit;
        private Button inf;
        private String correctAns;
        private String exp;
        private int qsn;

        public ViewHolder(View view) {
            this.avatar = (TextView) view.findViewById(R.id.avatar);
            this.name = (TextView) view.findViewById(R.id.name);
            this.main = (ConstraintLayout) view.findViewById(R.id.mainLL);
            this.r1 = (RadioButton) view.findViewById(R.id.rd1);
            this.r2 = (RadioButton) view.findViewById(R.id.rd2);
            this.r3 = (RadioButton) view.findViewById(R.id.rd3);
            this.r4 = (RadioButton) view.findViewById(R.id.rd4);
            this.rg = (RadioGroup) view.findViewById(R.id.radiogrp1);
            this.resultAnimation = (LottieAnimationView) view.findViewById(R.id.animation_view6);
            this.submit = (Button) view.findViewById(R.id.sub);
            this.inf = (Button) view.findViewById(R.id.info);
        }
    }
}
