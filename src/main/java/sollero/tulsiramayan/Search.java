/*
 * Lets the user search a list of verse entries and jump to a chosen one. A string-array resource
 * fills a ListView, and the ArrayAdapter's filter narrows the list as the SearchView text changes.
 * Tapping a row parses the part after "%%%%%" into a kand name, a page number and a doha number.
 * The name picks one of seven reader activities, which is started with the extras "pageFromSearch"
 * and "dohe". A reader such as Sunderkand uses those extras to select that page and animate that
 * doha.
 */
package sollero.tulsiramayan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

public class Search extends AppCompatActivity
{
    /**
     * Holds the full string array; its filter decides which rows the list shows, and the click
     * handler reads back the row text.
     */
    ArrayAdapter<String> adapter;
    ArrayList<String> list;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final ListView lv = (ListView) findViewById(R.id.lv);
        final SearchView ipt = (SearchView) findViewById(R.id.srch);
        // Keeps the query field expanded and ready for typing instead of collapsed to an icon.
        ipt.setIconifiedByDefault(false);
        list = new ArrayList<>();
        String[] vals = getResources().getStringArray(R.array.alldohe);
        // The adapter wraps the resource array directly; every entry must carry the "%%%%%" suffix
        // the click handler parses.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, vals);

        lv.setAdapter(adapter);
        ipt.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                lv.setVisibility(View.VISIBLE);
                // ArrayAdapter's built-in filter keeps entries whose lower-cased text, or any
                // space-separated word of it, starts with the lower-cased query, and it runs
                // asynchronously.
                adapter.getFilter().filter(newText);
                return false;
            }
        });

       lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                int kand=0,page=0,dohe=0;
                TextView tv = (TextView) view;
                System.out.println("pos is="+i);
                // The visible row text is parsed, so it works the same for filtered and unfiltered
                // lists; the position i is only logged.
                String dohevalue = tv.getText().toString();
                // entries look like "<text>%%%%%<kand>_<page>_<doha>"
                String[] temp = dohevalue.split("%%%%%");
                // Example: "...%%%%%Sunderkand_3_4" gives temp[1] "Sunderkand_3_4" and strings
                // ["Sunderkand", "3", "4"], so kand 5, page 3, dohe 4. An entry without the
                // separator or without three parts throws here or in parseInt.
                String[] strings = temp[1].split("_");
                String kandName = strings[0];
                System.out.println("Kands="+kandName);
                // String switches compare exactly, case included; a name matching no case leaves
                // kand at 0.
                switch (kandName)
                {
                    case "balkand":
                        kand = 1;
                        break;
                    case "Ayodhyakand":
                        kand = 2;
                        break;
                    case "Aranyakand":
                        kand = 3;
                        break;
                    case "Kishkindhakand":
                        kand = 4;
                        break;
                    case "Sunderkand":
                        kand = 5;
                        break;
                    case "Lankakand":
                        kand = 6;
                        break;
                    case "Uttarkand":
                        kand = 7;
                        break;
                }
                page = Integer.parseInt(strings[1]);
                dohe = Integer.parseInt(strings[2]);
                System.out.println("Kand="+kand);
                // With kand 0 nothing is started, so an unrecognised name just does nothing
                // visible.
                if (kand != 0)
                {
                    switch (kand)
                    {
                        case 1:
                        {
                            intent = new Intent(Search.this, Balkand.class);
                            break;
                        }
                        case 2:
                        {
                            intent = new Intent(Search.this,AyodhyaKand.class);
                            break;
                        }
                        case 3:
                        {
                            intent = new Intent(Search.this,Aranyakand.class);
                            break;
                        }
                        case 4:
                        {
                            intent = new Intent(Search.this,KishkindhaKand.class);
                            break;
                        }
                        case 5:
                        {
                            intent = new Intent(Search.this,Sunderkand.class);
                            break;
                        }
                        case 6:
                        {
                            intent = new Intent(Search.this,Lankakand.class);
                            break;
                        }
                        case 7:
                        {
                            intent = new Intent(Search.this,UttarKand.class);
                            break;
                        }
                    }
                    intent.putExtra("pageFromSearch",page);
                    intent.putExtra("dohe",dohe);
                    startActivity(intent);
                }
            }
        });
    }

    public void hinKey(View view)
    {
        // Opens a fixed web address with ACTION_VIEW; any exception from startActivity, such as no
        // app handling the intent, is caught and printed.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.inputmethod.hindi&hl=en")));
        }
        catch (Exception e)
        {
            System.out.println("Exception aa gi"+e.getStackTrace());
        }
    }
}
