/*
 * Runs the app's main screen: a ViewPager of FragMenu pages shown as tabs, a custom bottom bar
 * that mirrors the selected tab, a logout icon and an options popup. onCreate binds the views and
 * wires the listeners. It then installs four default pages through setupViewPager and finally
 * calls getMenu, whose network response replaces the adapter with one page per label the server
 * returns. The bottom-bar items select tabs by position and restyle the bar's icons and labels,
 * and the tab listener repeats that styling so swiping keeps the bar in step. The logged-in
 * session supplies both the logout action and the Authorization header of the menu request.
 */
package com.galvevex.studymantra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.galvevex.studymantra.activities.ActMyCourses;
import com.galvevex.studymantra.activities.ActProfile;
import com.galvevex.studymantra.controllers.AppController;
import com.galvevex.studymantra.controllers.CustomRequest;
import com.galvevex.studymantra.controllers.LoginSession;
import com.galvevex.studymantra.controllers.Utility;
import com.galvevex.studymantra.fragments.FragMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in view references bound in onCreate and nothing is saved across recreation, so
 * a recreated activity rebuilds the default pages and requests the menu again.
 */
public class Container extends AppCompatActivity {
    /**
     * Tab strip linked to viewPager; its tab positions are what the bottom-bar handlers select.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Provides logout and the stored mobile value sent as the Authorization header.
     */
    LoginSession session;
    ImageView ivLogout,ivOptions;

    /**
     * Bottom-bar icons, labels and tap targets, one of each per item. The handlers swap each icon
     * between its selected and unselected drawable and each label between colorSelected and
     * colorMoreOffWhite.
     */
    ImageView ivtest,ivHome,ivPosts,ivLClasses,ivVCourses,ivMCourses;
    TextView tvtest,tvHome,tvPosts,tvLClasses,tvVCourses,tvMCourses;
    LinearLayout lltest,llHome,llPosts,llLClasses,llVCourses,llMCourses;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window secure, so the system blocks screenshots and screen
        // recording of it and keeps it off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.container);

        // Must exist before any listener or getMenu runs, since the logout dialogs and the request
        // headers both read it.
        session = new LoginSession(this);

        // Logs only whether a stored mobile value exists, never the value itself.
        Log.w("ZTAG", "Session " + (session.getUserDetails().get("mobile") != null ? "active" : "none"));

        ivLogout = findViewById(R.id.ivLogout);
        ivOptions = findViewById(R.id.ivOptions);
        viewPager = findViewById(R.id.viewpager);

        llHome = findViewById(R.id.llHome);
        llPosts = findViewById(R.id.llPosts);
        llLClasses = findViewById(R.id.llLClasses);
        llVCourses = findViewById(R.id.llVCourses);
        llMCourses = findViewById(R.id.llMCourses);
        lltest = findViewById(R.id.lltest);

        ivHome = findViewById(R.id.ivHome);
        ivPosts = findViewById(R.id.ivPosts);
        ivLClasses = findViewById(R.id.ivLClasses);
        ivVCourses = findViewById(R.id.ivVCourses);
        ivMCourses = findViewById(R.id.ivMCourses);
        ivtest = findViewById(R.id.ivtest);

        tvHome = findViewById(R.id.tvHome);
        tvPosts = findViewById(R.id.tvPosts);
        tvLClasses = findViewById(R.id.tvLClasses);
        tvVCourses = findViewById(R.id.tvVCourses);
        tvMCourses = findViewById(R.id.tvMCourses);
        tvtest = findViewById(R.id.tvtest);

        tabLayout = findViewById(R.id.tabs);

        // Logout goes through a confirmation dialog, and only its Yes button calls session.logout.
        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Container.this);
                // Non-cancelable, so Back and outside taps do not dismiss it; the user must pick
                // Yes or No.
                builder.setMessage("Want to logout ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                session.logout();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                // Button colours are set in the show listener because AlertDialog creates its
                // buttons only when the dialog is shown, and getButton returns null before that.
                alert.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.md_black_1000));
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.md_black_1000));
                    }
                });
                alert.setIcon(R.drawable.ic_logout);
                alert.setTitle("Logout !");
                alert.show();
            }
        });

        // The popup is built anew on each tap, so menu and listener keep no state between taps.
        ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(Container.this, ivOptions);
                popup.getMenuInflater().inflate(R.menu.poupup_menu,popup.getMenu());
                // Called before show so the popup helper is told to draw item icons when it lays
                // the popup out.
                setForceShowIcon(popup);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Items are matched by their visible title text, so renaming a title in
                        // the menu resource stops its branch from running. A title matching no
                        // branch just closes the popup.
                        if(item.getTitle().equals("Share App")){

                            // ACTION_SEND with a text/plain extra lets the user pick any app that
                            // accepts shared text.
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, "Hey check out Study Mantra app at: https://play.google.com/store/apps/details?id=com.galvevex.studymantra");
                            share.setType("text/plain");
                            startActivity(share);
                        }else if(item.getTitle().equals("Call Us/Helpline")){

                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call, so no call permission is needed.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:0000000000"));
                            startActivity(callIntent);
                        }else if(item.getTitle().equals("My Profile")){

                            // Profile and purchases screens both start on top of this activity,
                            // which stays in the back stack.
                            Intent i1 = new Intent(Container.this, ActProfile.class);
                            startActivity(i1);

                        }else if(item.getTitle().equals("My Purchases")){

                            Intent i1 = new Intent(Container.this, ActMyCourses.class);
                            startActivity(i1);
                        }else if(item.getTitle().equals("Logout")){
                            // Builds the same confirmation dialog as the logout icon, so both
                            // entry points behave alike.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Container.this);
                            builder.setMessage("Want to logout ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            session.logout();
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.setOnShowListener( new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg0) {
                                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.md_black_1000));
                                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.md_black_1000));
                                }
                            });
                            alert.setIcon(R.drawable.ic_logout);
                            alert.setTitle("Logout !");
                            alert.show();
                        }
                        // Returning true marks every click as handled, including titles that no
                        // branch matched.
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Linking before any adapter exists lets the TabLayout follow later adapter changes, so
        // setting the adapter in setupViewPager fills the tabs.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager();

        // Initial styling matches what the Home item sets: Home highlighted, the others
        // unselected. The test item keeps whatever its layout defines.
        tvHome.setTextColor(getResources().getColor(R.color.colorSelected));
        tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
        tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
        tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
        tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));

        ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_s));
        ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
        ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
        ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
        ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_mycourses));

        // getTabAt(0) is the first tab of whichever adapter is current. Selecting it also fires
        // the tab listener, which applies the same styling this block then sets directly.
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(0).select();
                tvHome.setTextColor(getResources().getColor(R.color.colorSelected));
                tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_s));
                ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
                ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
                ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_ebook));
            }
        });

        lltest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 4 is the fifth tab, which exists only once getMenu has loaded the tabs from
                // the server. Until then the tap does nothing.
                if (tabLayout.getTabAt(4) == null) return;
                tabLayout.getTabAt(4).select();
                // The tab listener has no branch for position 4, so this block is the only place
                // the test item is shown selected. Swiping onto that page instead leaves the bar
                // unchanged.
                tvHome.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvtest.setTextColor(getResources().getColor(R.color.colorSelected));
                ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_test));
                ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
                ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
                ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_ebook));
            }
        });

        // Position 1 is LiveClasses among the default pages, but after getMenu it is whatever
        // second label the server sent.
        llLClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(1).select();
                tvHome.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvLClasses.setTextColor(getResources().getColor(R.color.colorSelected));
                tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_live));
                ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
                ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_ebook));
            }
        });

        // Position 2 is VideoCourses by default, otherwise the server's third label.
        llVCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(2).select();
                tvHome.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvVCourses.setTextColor(getResources().getColor(R.color.colorSelected));
                tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
                ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_video));
                ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_ebook));
            }
        });

        // Position 3 is P.Sat by default, otherwise the server's fourth label; ic_s_ebook marks
        // this item as selected.
        llMCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(3).select();
                tvHome.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                tvMCourses.setTextColor(getResources().getColor(R.color.colorSelected));
                tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
                ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
                ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_ebook));
            }
        });

        // Keeps the bar in step when the page changes by swiping or by tapping a tab, not only
        // through the bar's own handlers. Positions past 3 match no branch and leave the bar as it
        // was.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is styled as the Home item styles it.
                if (tab.getPosition() == 0) {
                    tvHome.setTextColor(getResources().getColor(R.color.colorSelected));
                    tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                    ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_s));
                    ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                    ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
                    ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
                    ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_ebook));

                } else if (tab.getPosition() == 1) {
                    tvHome.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvLClasses.setTextColor(getResources().getColor(R.color.colorSelected));
                    tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                    ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                    ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                    ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_live));
                    ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
                    ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_ebook));
                }
                else if (tab.getPosition() == 2){
                    tvHome.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvVCourses.setTextColor(getResources().getColor(R.color.colorSelected));
                    tvMCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                    ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                    ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                    ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
                    ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_video));
                    ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_ebook));
                }
                else if (tab.getPosition() == 3){
                    tvHome.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvPosts.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvLClasses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvVCourses.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    tvMCourses.setTextColor(getResources().getColor(R.color.colorSelected));
                    tvtest.setTextColor(getResources().getColor(R.color.colorMoreOffWhite));
                    ivtest.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_test));
                    ivHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                    ivPosts.setImageDrawable(getResources().getDrawable(R.drawable.ic_post_it));
                    ivLClasses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_live));
                    ivVCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_video));
                    ivMCourses.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_ebook));
                }
            }

            // Unselect and reselect need no work, because each selection restyles every item
            // itself.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs last, after setupViewPager, so the fixed pages show until the response arrives and
        // then get replaced.
        getMenu();
    }

    /**
     * Builds four FragMenu pages in a fixed order: POST, LiveClasses, VideoCourses, P.Sat. That
     * order gives them tab positions 0 to 3, which the bottom-bar handlers and the tab listener
     * index by, until getMenu replaces them with the server's tabs.
     */
    private void setupViewPager() {
        // Pages are top-level fragments of this activity, hence its own support fragment manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle arguments = new Bundle();
        // Each page receives its key under the "name" argument, and the same string serves as the
        // tab title.
        arguments.putString("name", "POST");
        FragMenu fragment = new FragMenu();
        fragment.setArguments(arguments);
        adapter.addTabsFragments(fragment, "POST");

        Bundle args = new Bundle();
        args.putString("name", "LiveClasses");
        FragMenu frag = new FragMenu();
        frag.setArguments(args);
        adapter.addTabsFragments(frag,"LiveClasses");

        Bundle arg = new Bundle();
        arg.putString("name", "VideoCourses");
        FragMenu fragm = new FragMenu();
        fragm.setArguments(arg);
        adapter.addTabsFragments(fragm, "VideoCourses");

        Bundle argu = new Bundle();
        argu.putString("name", "P.Sat");
        FragMenu fr = new FragMenu();
        fr.setArguments(argu);
        adapter.addTabsFragments(fr, "P.Sat");

        viewPager.setAdapter(adapter);
        // A limit of 4 keeps up to four pages on each side of the current one alive, so with four
        // pages none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Holds pre-built fragments rather than creating them in getItem. The two lists are parallel:
     * index i gives both the page and its tab title.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        ArrayList<String> mTabsTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this when it needs to create the page at a position
            // and manages the returned fragment afterwards. A position past the list end throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count, and through TabLayout the tab count, is the size of the fragment
            // list.
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout reads this for each tab's text when it populates itself from the adapter.
            return mTabsTitles.get(position);
        }

        /**
         * The only way the lists grow. Adding to both in one call keeps them the same length,
         * which getPageTitle relies on. Pages must be added before the adapter is set on the
         * pager, since nothing here calls notifyDataSetChanged.
         */
        private void addTabsFragments(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mTabsTitles.add(title);
        }
    }

    /**
     * Asks the server for the top navigation and rebuilds the pager and tabs from it. The request
     * is queued and the method returns at once; the result arrives later through the listeners
     * below. On any failure the pages already shown stay.
     */
    public void getMenu() {
        // Empty map: this GET sends no parameters of its own.
        HashMap<String, String> data = new HashMap<String, String>();

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                Utility.Menus, data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", "response ====>" + response);

                        try {
                            // getBoolean throws JSONException when success is missing or not a
                            // boolean, which lands in the catch rather than the Failed toast.
                            if (response.getBoolean("success")) {
                                // The fresh adapter is installed only after the whole loop, so an
                                // entry that throws midway leaves the old pages on screen.
                                ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

                                // Expected shape is data, then menus, then a topNav array of
                                // objects each holding a label; any missing level throws
                                // JSONException.
                                JSONArray topNav = response.getJSONObject("data").getJSONObject("menus").getJSONArray("topNav");
                                for (int i=0; i<topNav.length(); i++){

                                    Bundle arguments = new Bundle();
                                    // Example: five entries with labels A to E give five tabs at
                                    // positions 0 to 4, which makes the test item's index 4 valid.
                                    // With fewer than five, that tap is ignored.
                                    arguments.putString("name", topNav.getJSONObject(i).getString("label"));
                                    FragMenu fragment = new FragMenu();
                                    fragment.setArguments(arguments);
                                    adapter.addTabsFragments(fragment, topNav.getJSONObject(i).getString("label"));

                                }

                                // Setting the new adapter discards the default pages, and the
                                // pager reports the change to the linked TabLayout.
                                viewPager.setAdapter(adapter);
                                // The limit equals the page count, so every page stays alive. An
                                // empty topNav gives 0, which ViewPager raises to its minimum of
                                // 1.
                                viewPager.setOffscreenPageLimit(topNav.length());

                                // Relinks tabs to the pager so they are rebuilt from the new
                                // adapter's titles.
                                tabLayout.setupWithViewPager(viewPager);

                            } else {
                                // When success is false, a toast is shown and the current pages
                                // are kept.
                                Toast.makeText(Container.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed: the user sees no toast, and the
                            // default or previous pages stay.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors reported by Volley show the same toast as an
                // unsuccessful response.
                Toast.makeText(Container.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("platform", "Mobile");
                // The Authorization header carries the stored mobile value as is; onCreate logs
                // whether that value exists.
                params.put("Authorization", session.getUserDetails().get("mobile"));
                return params;
            }
        };
        // Sends through the app-wide request queue held by AppController.
        AppController.getInstance().addRequestInQueue(jsonObjReq);
    }


    // Uses reflection on the popup helper so menu item icons are shown.
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // getDeclaredFields covers only the runtime class itself, not its superclasses. If no
            // field there is named mPopup, the loop ends and the popup shows without forced icons.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    // setAccessible lifts the access check so the private helper can be read.
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the object's own class name yields the same class that
                    // getClass() returns.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    // getMethod finds only public methods, inherited ones included; if no
                    // setForceShowIcon(boolean) exists, it throws NoSuchMethodException.
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    // Stops at the first mPopup field, since a class declares at most one field of
                    // a given name.
                    break;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable means any reflective failure, such as a renamed field or method,
            // is printed and the popup still shows, only without forced icons.
            e.printStackTrace();
        }
    }
}
