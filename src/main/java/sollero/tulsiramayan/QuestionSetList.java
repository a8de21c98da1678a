/*
 * ArrayAdapter that shows each QuestionSet in a list_layout row. The row holds the question,
 * option, explanation and date texts, answer and priority spinners set from the stored values, and
 * an Edit button. getView inflates a fresh row on every call and does not reuse convertView. Edit
 * opens EditQs with the chosen set as the "select" extra unless the set's priority is 1.
 */
package sollero.tulsiramayan;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class QuestionSetList extends ArrayAdapter<QuestionSet> {

    /**
     * Used to inflate rows, show toasts and start EditQs.
     */
    public Activity context;
    private List<QuestionSet> qsList;
    private List<String> key;
    String[] keys;

    public void setKey(List<String> key) {
        this.key = key;
    }

    public List<String> getKey() {
        return key;
    }


    public QuestionSetList(Activity context, List<QuestionSet> qsList){
        super(context,R.layout.list_layout,qsList);
        this.context = context;
        // Kept alongside the superclass's list; getView reads rows from this one by position.
        this.qsList= qsList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inf = context.getLayoutInflater();
        View listViewItem = inf.inflate(R.layout.list_layout,null,true);


        TextView q1 = (TextView) listViewItem.findViewById(R.id.vqs1);
        TextView q2 = (TextView) listViewItem.findViewById(R.id.vqs2);
        TextView op1 = (TextView) listViewItem.findViewById(R.id.vop1);
        TextView op2 = (TextView) listViewItem.findViewById(R.id.vop2);
        Spinner ans1 = (Spinner) listViewItem.findViewById(R.id.vans1);
        Spinner ans2 = (Spinner) listViewItem.findViewById(R.id.vans2);
        Spinner p = (Spinner) listViewItem.findViewById(R.id.vp);
        TextView exp1 = (TextView) listViewItem.findViewById(R.id.vexp1);
        TextView exp2 = (TextView) listViewItem.findViewById(R.id.vexp2);
        TextView dt = (TextView) listViewItem.findViewById(R.id.date);
        Button edit = (Button) listViewItem.findViewById(R.id.edit);
        // qs is effectively final, so the Edit listener below captures this row's set.
        QuestionSet qs = qsList.get(position);

        q1.setText(qs.getQs1());
        q2.setText(qs.getQs2());
        op1.setText(qs.getOp1());
        op2.setText(qs.getOp2());
        dt.setText(qs.getDate());

        System.out.println("AAAAAAAAAAAAAAAAAAAAA" + q1);
        // Letters A to D select positions 1 to 4, and position 0 is kept for an empty answer. A
        // non-empty value that is not exactly one of the four letters matches no case and leaves
        // the spinner where it is. The second answer below follows the same rule.
        if(qs.getAns1().length()>=1)
        {
            switch (qs.getAns1())
            {
                case "A":
                    ans1.setSelection(1);
                    break;
                case "B":
                    ans1.setSelection(2);
                    break;
                case "C":
                    ans1.setSelection(3);
                    break;
                case "D":
                    ans1.setSelection(4);
                    break;
            }
        }
        else ans1.setSelection(0);
        if(qs.getAns2().length()>=1)
        {
            switch (qs.getAns2()){
                case "A":
                    ans2.setSelection(1);
                    break;
                case "B":
                    ans2.setSelection(2);
                    break;
                case "C":
                    ans2.setSelection(3);
                    break;
                case "D":
                    ans2.setSelection(4);
                    break;
            }
        }
        else ans2.setSelection(0);
        // Priorities 0 and 1 both select position 0; any other value leaves the spinner as
        // inflated.
        if(qs.getPriority() == 0|| qs.getPriority() == 1){
            p.setSelection(0);
        }
        else if(qs.getPriority() == 0){
            p.setSelection(1);
        }
        else if(qs.getPriority() == 1){
            p.setSelection(2);
        }
        System.out.println("From qsset- " +qs.getQs1()+";"+ qs.getExp1() + "; " +qs.getExp2());
        exp1.setText(qs.getExp1());
        exp2.setText(qs.getExp2());

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Priority 1 blocks editing and reports the set's date instead.
                if(qs.getPriority() == 1){
                    Toast.makeText(context, "This question was already posted on -" + qs.getDate()+", so cannot edit it",Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(context, EditQs.class);
                intent.putExtra("select",qs);
                context.startActivity(intent);
            }
        });


        return listViewItem;
    }
}
