/*
 * Renders each quiz question of a review list as a row showing the question, its four options and
 * tick or cross markers, plus a per-row explanation dialog. For every position it reads one
 * CardItem, turns the answer letter into the text of the correct option, and compares the option
 * texts with the user's selected answer to check one radio button and colour markers. The
 * explanation field packs kand, page, doha and text separated by semicolons. The dialog shows the
 * text part, and its button parses the numbers to open the matching kand activity.
 */
package sollero.tulsiramayan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class CardItemListAdapter extends ArrayAdapter<CardItem>
{
    /**
     * Hosting activity, used for inflating rows, building the dialog, starting activities and
     * showing toasts.
     */
    public Activity context;
    /**
     * Same list handed to the superclass; getView reads the row's item from it by position.
     */
    private List<CardItem> revlist;
    private List<String> key;
    String keys[];

    public CardItemListAdapter(Activity context,List<CardItem> revlist)
    {
        super(context, R.layout.review_list,revlist);
        this.context=context;
        this.revlist=revlist;
    }


    /**
     * Inflates a fresh row on every call, so no checked state or marker visibility carries over
     * from an earlier row.
     */
    public View getView(final int position, View ConvertView, ViewGroup parent)
    {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View listViewItem = layoutInflater.inflate(R.layout.review_list, null, true);
        final TextView ques = (TextView) listViewItem.findViewById(R.id.textView);
        final RadioGroup radioGroup=(RadioGroup) listViewItem.findViewById(R.id.radiogrp);
        final RadioButton r1 =(RadioButton) listViewItem.findViewById(R.id.radioButton1);
        final Button rc1 =(Button) listViewItem.findViewById(R.id.radiocheck1);
        final RadioButton r2 =(RadioButton) listViewItem.findViewById(R.id.radioButton2);
        final Button rc2 =(Button) listViewItem.findViewById(R.id.radiocheck2);
        final RadioButton r3 =(RadioButton) listViewItem.findViewById(R.id.radioButton3);
        final Button rc3 =(Button) listViewItem.findViewById(R.id.radiocheck3);
        final RadioButton r4 =(RadioButton) listViewItem.findViewById(R.id.radioButton4);
        final Button rc4 =(Button) listViewItem.findViewById(R.id.radiocheck4);
        final TextView exp1=(TextView) listViewItem.findViewById(R.id.exp);
        final CardItem item=revlist.get(position);


        ques.setText(item.getName());
        // Option texts are set here and later read back from the radio buttons, so every
        // comparison below is on displayed text.
        r1.setText(String.valueOf(item.getR1()));
        r2.setText(String.valueOf(item.getR2()));
        r3.setText(String.valueOf(item.getR3()));
        r4.setText(String.valueOf(item.getR4()));

        // ans is a letter from A to D naming the correct option, and correctAnswer becomes that
        // option's text. For example, "B" gives getR2(). Any other letter leaves correctAnswer at
        // its initial value.
        String ans=item.getAns();
        String sans=item.getSelected();
        String correctAnswer = "";
        switch (ans){
            case "A":
                correctAnswer=item.getR1();
                break;
            case "B":
                correctAnswer=item.getR2();
                break;
            case "C":
                correctAnswer=item.getR3();
                break;
            case "D":
                correctAnswer=item.getR4();
                break;

        }

        // Options are tried in order, and only the first whose text equals the selected answer is
        // checked. Its marker turns right or wrong depending on whether that text is also the
        // correct one.
        if(r1.getText().toString().equals(sans))
        {
            r1.setChecked(true);
            rc1.setVisibility(View.VISIBLE);
            if(sans.equals(correctAnswer))
                rc1.setBackgroundResource(R.drawable.right);
            else
                rc1.setBackgroundResource(R.drawable.wrong);
        }

        else if(r2.getText().toString().equals(sans))
        {
            r2.setChecked(true);
            rc2.setVisibility(View.VISIBLE);
            if(sans.equals(correctAnswer))
                rc2.setBackgroundResource(R.drawable.right);
            else
                rc2.setBackgroundResource(R.drawable.wrong);
        }

        else if(r3.getText().toString().equals(sans))
        {
            r3.setChecked(true);
            rc3.setVisibility(View.VISIBLE);
            if(sans.equals(correctAnswer))
                rc3.setBackgroundResource(R.drawable.right);
            else
                rc3.setBackgroundResource(R.drawable.wrong);
        }

        else if(r4.getText().toString().equals(sans))
        {
            r4.setChecked(true);
            rc4.setVisibility(View.VISIBLE);
            if(sans.equals(correctAnswer))
                rc4.setBackgroundResource(R.drawable.right);
            else
                rc4.setBackgroundResource(R.drawable.wrong);
        }

        // Second pass: the correct option's marker is always shown as right. After a wrong pick,
        // two markers are visible. For example, with ans "A" and the third option selected, rc3
        // shows wrong and rc1 shows right.
        if(r1.getText().toString().equals(correctAnswer))
        {
            rc1.setBackgroundResource(R.drawable.right);
            rc1.setVisibility(View.VISIBLE);
        }
        else if(r2.getText().toString().equals(correctAnswer))
        {
            rc2.setBackgroundResource(R.drawable.right);
            rc2.setVisibility(View.VISIBLE);
        }

        if(r3.getText().toString().equals(correctAnswer))
        {
            rc3.setBackgroundResource(R.drawable.right);
            rc3.setVisibility(View.VISIBLE);
        }

        if(r4.getText().toString().equals(correctAnswer))
        {
            rc4.setBackgroundResource(R.drawable.right);
            rc4.setVisibility(View.VISIBLE);
        }



        // One dialog is built per row with a transparent window background, so only the
        // explain_dialog layout is drawn.
        final Dialog showExplanation = new Dialog(context, R.style.animateDialog);
        showExplanation.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showExplanation.setContentView(R.layout.explain_dialog);
        ImageView closedialog = (ImageView)showExplanation.findViewById(R.id.closedialog);
        String desc = "";
        // Takes the fourth semicolon-separated field. When there are fewer than four fields,
        // indexing throws and the whole explanation string is shown instead.
        try {
            desc = item.getExp().split(";")[3];
        }catch (Exception e){
            desc = item.getExp();
        }
        TextView descTv = (TextView) showExplanation.findViewById(R.id.tv_description);
        descTv.setText(desc);
        TextView header = (TextView) showExplanation.findViewById(R.id.tv_header);
        header.setText("प्रमाण");
        Button openInApp = (Button) showExplanation.findViewById(R.id.openInApp);
        // expValues[0] -> kand Number
        //expValues[1] -> page number
        //expValues[2] -> doha number
        //expValues[3] -> explanation
        openInApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields 0–2 must parse as integers. A missing or non-numeric field throws into
                // the catch below, which shows a toast instead of navigating.
                try {
                    String[] expValues = item.getExp().split(";");
                    int kandNumber = Integer.parseInt(expValues[0]);
                    int pageNumber = Integer.parseInt(expValues[1]);
                    int dohaNumber = Integer.parseInt(expValues[2]);
                    Intent mainIntent;//the intent to load the relevant class depending on the kand number
                    // Kand numbers 1–7 each pick their own activity, and any other number falls
                    // back to Balkand.
                    switch (kandNumber){
                        case 1 : mainIntent = new Intent(getContext(), Balkand.class);
                            break;
                        case 2 : mainIntent = new Intent(getContext(), AyodhyaKand.class);
                            break;
                        case 3 : mainIntent = new Intent(getContext(), Aranyakand.class);
                            break;
                        case 4 : mainIntent = new Intent(getContext(), KishkindhaKand.class);
                            break;
                        case 5 : mainIntent = new Intent(getContext(), sollero.tulsiramayan.Sunderkand.class);
                            break;
                        case 6 : mainIntent = new Intent(getContext(), Lankakand.class);
                            break;
                        case 7 : mainIntent = new Intent(getContext(), UttarKand.class);
                            break;
                        default : mainIntent = new Intent(getContext(), Balkand.class);
                            break;
                    }
                    // Page and doha numbers travel as int extras under these keys for the target
                    // activity.
                    mainIntent.putExtra("pageFromSearch",pageNumber);
                    mainIntent.putExtra("dohe",dohaNumber);
                    context.startActivity(mainIntent);
                }catch (Exception e){
                    Toast.makeText(context,"Sorry, cannot open in app",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tapping the explanation view on the row opens this row's dialog.
        exp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.loadAnimation(context,R.anim.rotate);
                showExplanation.show();

            }
        });
        // The close image cancels the dialog, which stays bound to this row's item.
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.loadAnimation(context,R.anim.rotate_exit);
                showExplanation.cancel();
            }
        });
        return listViewItem;
    }

}
