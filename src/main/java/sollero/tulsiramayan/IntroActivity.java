/*
 * Shows four intro pages in a ViewPager and moves through them with one button. The items list,
 * filled before the adapter is attached, feeds the adapter's page count and views, the label set
 * by the page-change listener and the last-page test in the click handler. Only the button on the
 * last page writes the intro flag; leaving any other way finishes without it.
 */
package sollero.tulsiramayan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run introduction: a few ScreenItem pages in a ViewPager with a Next button that becomes
 * Done on the last page. Done stores isIntroOpnend=true in "myPrefs" (read by home) and finishes.
 */
public class IntroActivity extends AppCompatActivity {
    ViewPager pager;
    Button next;
    List<ScreenItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filled before setAdapter, since the adapter reads its size as soon as it is attached.
        items = new ArrayList<>();
        items.add(new ScreenItem("Read the seven kands", "Intro page 1: read Balkand to Uttarkand with doha and meaning", R.drawable.ram1));
        items.add(new ScreenItem("Favourites and bookmarks", "Intro page 2: save favourite dohas and continue from your bookmark", R.drawable.ram2));
        items.add(new ScreenItem("Aarti and wallpapers", "Intro page 3: listen to the aarti and set wallpapers", R.drawable.ram3));
        items.add(new ScreenItem("Quiz", "Intro page 4: answer quiz questions about the Ramayan", R.drawable.ram4));

        setContentView(R.layout.activity_intro);
        pager = (ViewPager) findViewById(R.id.intro_pager);
        pager.setAdapter(new IntroAdapter());
        next = (Button) findViewById(R.id.btn_next);

        // Not fired for the page shown at start, so the first label comes from the layout.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four items, only position 3 reads Done.
                next.setText(position == items.size() - 1 ? "Done" : "Next");
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                // Decides by the current page rather than the label, so after a swipe to the last
                // page the next click finishes.
                if (position < items.size() - 1) {
                    pager.setCurrentItem(position + 1);
                } else {
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
                    editor.putBoolean("isIntroOpnend", true);
                    // commit() writes synchronously, so home sees the flag as soon as it reads it
                    // after this screen closes.
                    editor.commit();
                    finish();
                }
            }
        });
    }

    class IntroAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity is the
            // whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScreenItem item = items.get(position);
            // Inflated unattached and then added by hand, because the pager expects
            // instantiateItem to add the page to the container.
            View page = LayoutInflater.from(IntroActivity.this).inflate(R.layout.intro_page, container, false);
            ((ImageView) page.findViewById(R.id.intro_img)).setImageResource(item.getScreenImg());
            ((TextView) page.findViewById(R.id.intro_title)).setText(item.getTitle());
            ((TextView) page.findViewById(R.id.intro_description)).setText(item.getDescription());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
