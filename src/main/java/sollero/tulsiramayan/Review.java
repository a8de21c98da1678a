/*
 * Lists the answers of a finished quiz. The correct and wrong card lists come as intent extras and
 * each gets its own adapter once. Two buttons swap which adapter the single list view shows,
 * starting with the wrong answers.
 */
package sollero.tulsiramayan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class Review extends AppCompatActivity {
   ListView lv;
    List<CardItem> wrongList;
    List<CardItem> correctList;
    CardItemListAdapter adapter,adapterCorrect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        lv=findViewById(R.id.revList);

        wrongList = new ArrayList<>();
        Intent i = getIntent();
        correctList = (List<CardItem>) i.getSerializableExtra("CORRECT_LIST");
        wrongList = (List<CardItem>) i.getSerializableExtra("WRONG_LIST");
        // Both extras must be present; a missing one comes back null and size() throws here.
        System.out.println("SIZE RECEIVD for corerct is- " +correctList.size()+" and for wrong its-"+wrongList.size());
        adapter=new CardItemListAdapter(this,wrongList);
        adapterCorrect=new CardItemListAdapter(this,correctList);
        lv.setAdapter(adapter);
    }
    /**
     * Swapping reuses the two adapters built in onCreate, so neither list is rebuilt.
     */
    public void showCorrect(View view){
        System.out.println("Correct clicked");

        lv.setAdapter(adapterCorrect);
    }
    public void showWrong(View view){
        System.out.println("Wrong clicked");

        lv.setAdapter(adapter);
    }
}
