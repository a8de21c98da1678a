/*
 * Adapter that turns a list of UserData records into rows of user_list_layout, filling seven text
 * fields per row. The row's rank is its position in the list plus one, so the order of usList
 * decides the ranking shown. setKey keeps a list and an array copy of string keys alongside the
 * adapter data.
 */
package sollero.tulsiramayan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class UserdataList extends ArrayAdapter<UserData> {

    public Activity context;
    private List<UserData> usList;
    private List<String> key;
    String keys[];
    /**
     * The same list is handed to ArrayAdapter and kept in usList, so getView reads the records the
     * adapter counts.
     */
    public UserdataList( Activity context, List<UserData> usList) {
        super(context, R.layout.list_layout,usList);
        this.context=context;
        this.usList=usList;
    }


    /**
     * Copies each string into keys in order, so keys[i] matches list.get(i); an empty list gives
     * an empty array.
     */
    public void setKey( List<String> list ){
        this.key=list;
        keys=new String[list.size()];
        for(int i=0;i<keys.length;++i){
            keys[i]=list.get(i);
        }
    }


    @Override
    public View getView(int position, View convertView,  ViewGroup parent){
        LayoutInflater inflater=context.getLayoutInflater();
        // A fresh row is inflated on every call and convertView is not reused.
        View rowView=inflater.inflate(R.layout.user_list_layout,null,true);
        TextView name=(TextView)rowView.findViewById(R.id.name);
        TextView scr=(TextView)rowView.findViewById(R.id.scr);
        TextView att=(TextView)rowView.findViewById(R.id.att);
        TextView right=(TextView)rowView.findViewById(R.id.right);
        TextView wrong=(TextView)rowView.findViewById(R.id.wrong);
        TextView ran=(TextView)rowView.findViewById(R.id.ran);
        TextView rank=(TextView)rowView.findViewById(R.id.rank);
        UserData us=usList.get(position);
        name.setText(us.getUsername());
        scr.setText(String.valueOf(us.getScore()));
        att.setText(String.valueOf(us.getAttempted()));
        right.setText(String.valueOf(us.getCorrect()));
        wrong.setText(String.valueOf(us.getWrong()));
        ran.setText(String.valueOf(us.getB1()));
        // Rank is one-based: the record at position 0 is shown as rank 1.
        rank.setText(String.valueOf(position+1));

        return rowView;
    }
}
