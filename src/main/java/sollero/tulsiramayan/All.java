/*
 * Shows the question sets passed in by the launching screen in a list and, on button taps, opens
 * NextQS with one chosen set plus the whole list. onCreate fixes the current date and time once,
 * in Asia/Kolkata, into crntDate, crntTime and currentDate. showNext later compares them against a
 * start and end time of day read from the "timing" preferences, then picks today's or yesterday's
 * set and a live flag of 0, -1 or 1. saveChanges skips that check and sends the last set in the
 * list. Both handlers rely on qsList having been filled by onCreate.
 */
package sollero.tulsiramayan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class All extends AppCompatActivity

{

    ListView lv;
    DatabaseReference QsDB;
    /**
     * Holds the list received through the Intent extra "LIST"; the ArrayList created in onCreate
     * is replaced by it.
     */
    List<QuestionSet> qsList;
    List<String> keys;
    Date currentTime, currentDate, startTime, endTime;
    QuestionSet selectedQS;
    /**
     * Formatted once in onCreate; showNext reuses crntTime, so the time compared is when the
     * screen opened, not when the button was tapped.
     */
    String crntTime, crntDate;
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);
        QsDB = FirebaseDatabase.getInstance().getReference("questionset");
        lv = (ListView) findViewById(R.id.lv2);
        qsList = new ArrayList<>();
        keys = new ArrayList<String>();



        //current date time



        Date date = new Date();

        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm:ss");

        // Formatting in Asia/Kolkata gives the wall-clock time and date there, whatever zone the
        // device uses.
        timeF.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        crntTime = timeF.format(date);

        SimpleDateFormat dateF = new SimpleDateFormat("dd/MM/yyyy");

        dateF.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        crntDate = dateF.format(date);




        {
            try {

                // Parsing back uses the device's default zone, so currentDate becomes midnight of
                // the Kolkata date and currentTime becomes that clock time on the first day of
                // 1970; only the calendar fields carry over.
                currentDate = new SimpleDateFormat("dd/MM/yyyy").parse(crntDate);
                currentTime = new SimpleDateFormat("HH:mm:ss").parse(crntTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            System.out.println(currentDate);


        }


        // The adapter is built on this same list, so row order matches the indices the handlers
        // scan.
        qsList = (List<QuestionSet>) getIntent().getSerializableExtra("LIST");
        System.out.println("SIZE RECEIVD IS-" + qsList.size());
        QuestionSetList qsAdapter = new QuestionSetList(All.this, qsList);
        lv.setAdapter(qsAdapter);
        // keys is still empty when it is handed to the adapter.
        qsAdapter.setKey(keys);


    }

    public void showNext(View view) {

        //Start and end time are read from preferences in string format


        try {
            SharedPreferences mPrefs2 = getSharedPreferences("timing", MODE_PRIVATE);
            // With nothing saved, the window runs from 07:00:00 to 19:30:00.
            String startTimeString = mPrefs2.getString("s", "07:00:00"); //starttime here


            Date date1 = new SimpleDateFormat("HH:mm:ss").parse(startTimeString);


            Calendar startCal = Calendar.getInstance();

            startCal.setTime(date1);
            // Only times of day are parsed, so all three calendars sit on the same base day;
            // shifting each by one day keeps them comparable with one another.
            startCal.add(Calendar.DATE, 1);

            String endTimeString = mPrefs2.getString("e", "19:30:00");  //endtime here
            Date date2 = new SimpleDateFormat("HH:mm:ss").parse(endTimeString);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(date2);
            endCal.add(Calendar.DATE, 1);

            Date date3 = new SimpleDateFormat("HH:mm:ss").parse(crntTime);


            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(date3);
            nowCal.add(Calendar.DATE, 1);  //time now
            Date d3 = nowCal.getTime();

            System.out.println("Date1=" + startCal.getTime() + "   nad Date2=" + endCal.getTime() + "   and Date3=" + nowCal.getTime());
            // Both bounds are strict: a crntTime exactly equal to the start or end fits none of
            // the three branches, and the tap only logs. With the defaults, 12:00:00 lands here,
            // 06:15:00 in the before branch and 20:00:00 in the after branch.
            if (d3.after(startCal.getTime()) && d3.before(endCal.getTime())) {
                //all good, between starttime and end

                System.out.println(currentTime + " Time is between starttime-" + startCal + " and endTime=" + endCal);
                //now check if today's question already there or not
                System.out.println(qsList.size());
                boolean isTodayExist = false;
                // The list is scanned from the end, and the first entry found dated today with
                // priority 0 starts NextQS.
                for (int i = qsList.size() - 1; i >= 0; i--) {
                    Date checkedDate = new SimpleDateFormat("dd/MM/yyyy").parse(qsList.get(i).getDate());

                    // and now date is already converted, now check whether datestring and date is same or not

                    System.out.println(qsList.size() + "   " + currentDate + "  Date for loop-" + i + " is- " + qsList.get(i).getDate() + " converted-" + checkedDate);

                    if (currentDate.compareTo(checkedDate) == 0) {
                        System.out.println("Date matched");
                        // The Intent is built for every date match but only started when that
                        // entry's priority is 0; a match with any other priority is passed over
                        // and the scan continues.
                        Intent i2 = new Intent(this, NextQS.class);
                        i2.putExtra("qs15", (Serializable) qsList);
                        if (qsList.get(i).getPriority() == 0) {
                            selectedQS = qsList.get(i);
                            i2.putExtra("select", selectedQS);
                            i2.putExtra("live", 0);

                            startActivity(i2);
                            isTodayExist = true;
                            break;


                        }
                    }

                }
                if (!isTodayExist) {
                    Toast.makeText(All.this, "Something wrong, Looks like todays question is not posted yet. Please try later", Toast.LENGTH_SHORT).show();

                }


            } else {
                if (d3.before(startCal.getTime())) {
                    System.out.println("BEFORE.....");
                    System.out.println(currentTime + " Time is before starttime-" + startCal);
                    boolean isYesterdayExist = false;

                    //Before start time case -> give yesterdays questionset
                    for (int i = 0; i < qsList.size(); i++) {
                        Date checkedDate = new SimpleDateFormat("dd/MM/yyyy").parse(qsList.get(i).getDate());
                        // and now date is already converted, now check whether datestring and date is same or not
                        System.out.println(currentDate + "  Date for loop-" + i + " is- " + checkedDate + " converted-" + currentDate.compareTo(checkedDate));
                        long diff = 0;
                        try{
                             // Difference in whole days: an entry one day older gives 86,400,000
                             // ms / 86,400,000 = 1. Rounding keeps a 23- or 25-hour gap across a
                             // daylight-saving change at 1.
                             diff = Math.round(((currentDate.getTime() - checkedDate.getTime()) / (1000.0 * 60 * 60 * 24)));
                             }catch (Exception e)
                        {
                            System.out.println("Exception:curent date="+currentDate+"; checkeddate"+checkedDate);
                             // A sentinel that can never equal 1, so the entry counts as not
                             // matching.
                             diff = -999999999;
                        }


                        if (diff == 1) {
                            System.out.println("Date matched");
                            if (qsList.get(i).getPriority() == 0) {
                                isYesterdayExist = true;
                                selectedQS = qsList.get(i);

                                System.out.println("going to open, loop=" + i);
                                break;

                            } else {
                                System.out.println("Its already published");
                            }


                        } else {
                            System.out.println("Not matched");
                        }
                    }
                    if (isYesterdayExist) {
                        Intent i2 = new Intent(this, NextQS.class);
                        i2.putExtra("qs15", (Serializable) qsList);
                        i2.putExtra("select", selectedQS);
                        // live tells NextQS which case applied: -1 before the start (yesterday's
                        // set), 0 inside the window, 1 after the end.
                        i2.putExtra("live", -1);
                        startActivity(i2);

                    } else {
                        Toast.makeText(this, "Something wrong. Looks like no question exists in yesterdays date, Please try later, " + currentDate, Toast.LENGTH_SHORT).show();

                    }

                }

                else if (d3.after(endCal.getTime())) {
                    System.out.println("AFTER.....");
                    boolean isTodayExist = false;
                    // Unlike the in-window branch, this scan starts from the front, so the
                    // earliest priority-0 entry for today wins.
                    for (int i = 0; i < qsList.size(); i++) {
                        Date checkedDate = new SimpleDateFormat("dd/MM/yyyy").parse(qsList.get(i).getDate());
                        // and now date is already converted, now check whether datestring and date is same or not
                        if (currentDate.compareTo(checkedDate) == 0) {
                            System.out.println("Date matched");
                            if (qsList.get(i).getPriority() == 0) {
                                selectedQS = qsList.get(i);
                                isTodayExist = true;

                                Intent i2 = new Intent(this, NextQS.class);
                                i2.putExtra("qs15", (Serializable) qsList);
                                i2.putExtra("select", selectedQS);
                                i2.putExtra("live", 1);

                                startActivity(i2);
                                break;
                            } else {
                                System.out.println("Its already published");
                            }
                        }

                    }
                    if (!isTodayExist) {
                        Toast.makeText(this, "Something wrong. Looks like No question posted for today yet, Please try later", Toast.LENGTH_SHORT).show();

                    }
                }

            }

            // Printed after every branch that did not throw, including after an Activity has been
            // started.
            System.out.println("NOPESSSSSSSSSSS");

        }

        catch (ParseException e) {
            System.out.println("Exceptionnnnnnnnnnnnnnnnnnnn");
            e.printStackTrace();
        }


    }

    public void saveChanges(View view) {


        int i;
        // The loop only leaves selectedQS pointing at the last entry; with an empty list it keeps
        // whatever showNext last chose, or null.
        for (i = 0; i < qsList.size(); i++) {

            System.out.println("Date for loop-" + i + " is- " + qsList.get(i).getDate());
            selectedQS = qsList.get(i);

        }
        // No "live" extra is added here, unlike the paths in showNext.
        Intent i2 = new Intent(this, NextQS.class);

        i2.putExtra("select", selectedQS);
        i2.putExtra("qs15", (Serializable) qsList);


        startActivity(i2);
    }


}
