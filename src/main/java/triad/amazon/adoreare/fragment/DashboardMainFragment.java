/*
 * Runs a six-page dashboard: a host fragment whose view pager shows target versus achievement,
 * attendance, device and accessory stock in hand, and device and accessory sell-out, each page
 * being a nested fragment. On every resume and on pull-to-refresh the host sends two requests, one
 * for targets and one for per-SKU dashboard records, and parses both replies with Gson on the main
 * looper. The replies refill public static lists and arrays in place. The pages build their
 * adapters and charts over those same static lists and publish their views through static fields,
 * which the host's callbacks null-check and update directly. A product picker opened from the
 * floating button calls back into CallBack, which narrows every dashboard list to the chosen SKU
 * using the last parsed dashboard response.
 */
package triad.amazon.adoreare.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.AccessKreSellOutRecyclerAdapter;
import triad.amazon.adoreare.adapters.AccessStockRecyclerAdapter;
import triad.amazon.adoreare.adapters.AccessStoreSellOutRecyclerAdapter;
import triad.amazon.adoreare.adapters.ProductsSelectionAdapter;
import triad.amazon.adoreare.adapters.KreSelloutRecyclerAdapter;
import triad.amazon.adoreare.adapters.Stock_In_HandRecyclerAdapter;
import triad.amazon.adoreare.adapters.StoreSelloutRecyclerAdapter;
import triad.amazon.adoreare.adapters.TargetRecycleradapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.interfaces.ProductSelectionInterface;
import triad.amazon.adoreare.models.DashboardModel;
import triad.amazon.adoreare.models.DashboardModel.Acc_are_data;
import triad.amazon.adoreare.models.DashboardModel.Acc_store_data;
import triad.amazon.adoreare.models.DashboardModel.Accessory_stock_in_hand;
import triad.amazon.adoreare.models.DashboardModel.Are_data;
import triad.amazon.adoreare.models.DashboardModel.Stock_in_hand_data;
import triad.amazon.adoreare.models.DashboardModel.Store_data;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.models.TargetModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.RecyclerItemClickListener;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Implements ProductSelectionInterface so that the picker adapter built in setUpRecyclerView can
 * report the chosen SKU back through the five-argument CallBack. Some state belongs to each host
 * instance: rootView, the pager, the dialog and dashboardModel. The lists and adapters the pages
 * use are static instead, so the nested static page classes and this host's network callbacks can
 * reach them without a reference to each other.
 */
public class DashboardMainFragment extends Fragment implements ProductSelectionInterface {
    /**
     * Cast from the activity's static context when the host view is first built; it stays null
     * until then.
     */
    private Context context;
    FloatingActionButton floatingActionButton;
    TextView tv_head;
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    View rootView;
    PagerTabStrip mTab;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Static so that the stock pages can switch pull-to-refresh off from their own onCreateView
     * and scroll listener. It is null until the host view has been built, which is why every page
     * checks it first.
     */
    public static SwipeRefreshLayout leadsSwipeRefreshLayout;
    /**
     * Hold the attendance figures of the latest dashboard record that carried them. The parse
     * writes them here, then copies them into preferences, which is where the attendance page
     * reads them; CallBack also writes leave straight to the attendance page's leave label.
     */
    String mtd = "", fullDay = "", halfDay = "", weekOff = "", date = "", percentage = "", leave = "";
    /**
     * The last dashboard response Gson produced, whatever its status. CallBack filters from it, so
     * until allDetailRequest has parsed a response it is null and a product pick leaves every list
     * empty.
     */
    DashboardModel dashboardModel;
    /**
     * Adapters shared by the pages and the host's callbacks. A new adapter is made whenever the
     * device stock page builds its view, and adapter5 whenever the target page does.
     * accessStockListadapter is remade on every setupMethod call of the accessory stock page.
     * adapter1 to adapter4 are reset by each new host view and then created once by the sell-out
     * pages.
     */
    public static Stock_In_HandRecyclerAdapter adapter;
    public static KreSelloutRecyclerAdapter adapter1;
    public static StoreSelloutRecyclerAdapter adapter2;
    public static AccessKreSellOutRecyclerAdapter adapter3;
    public static AccessStoreSellOutRecyclerAdapter adapter4;
    public static TargetRecycleradapter adapter5;
    public static AccessStockRecyclerAdapter accessStockListadapter;
    /**
     * Backing lists of the page adapters. This code only clears and refills these list objects and
     * never reassigns them, because each adapter was constructed with the exact list reference; a
     * replaced list would leave its adapter showing the old one. Every refill here runs on the
     * main thread and is followed by notifying the adapters.
     */
    public static ArrayList<DashboardModel.Stock_in_hand_data>stockListInHand=new ArrayList<>();
    public static ArrayList<DashboardModel.Are_data>kreListSellout=new ArrayList<>();
    public static ArrayList<DashboardModel.Store_data>storeListSellout=new ArrayList<>();
    public static ArrayList<DashboardModel.Acc_are_data>accessSelloutKreList=new ArrayList<>();
    public static ArrayList<DashboardModel.Acc_store_data>accessSelloutstoreList=new ArrayList<>();
    /**
     * Private, unlike its siblings, yet the nested accessory stock page and the callbacks still
     * read it directly, since nested classes share access to the outer class's private members.
     */
    private static ArrayList<DashboardModel.Accessory_stock_in_hand>accessStockListInHand=new ArrayList<>();
    public static ArrayList<ProductModel.Data.Product.Accessory>itemAccessoryListModels =new ArrayList<>();
    MainActivity mainActivity;
    /**
     * Set by ShowProductList and dismissed by CallBack, so CallBack expects the picker to have
     * been shown by this instance first.
     */
    Dialog dialog;
    /**
     * Indexed by page position in getPageTitle, so its order must follow
     * SectionsPagerAdapter.getItem: target, attendance, device stock, device sell-out, accessory
     * stock, accessory sell-out.
     */
    private int[] tabIcons = {
            R.drawable.tab_achievement,
            R.drawable.tab_attandance,
            R.drawable.tab_stockin,
            R.drawable.tab_selloutdevice,
            R.drawable.tab_stockinaccessories,
            R.drawable.tab_selloutaccessroies
    };
    /**
     * Builds the host view only on the first call and returns the cached rootView on later calls,
     * so listeners, the pager adapter and the refresh layout are wired once per host instance. The
     * page-change listener is added before the adapter is set. The floating button's starting
     * visibility is set by hand at the end, because onPageSelected is not called for the page the
     * pager opens on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            adapter1 = null; adapter2 = null; adapter3 = null; adapter4 = null; // new pages of a new MainActivity need their own
            // MainActivity.context is cast to MainActivity here and throughout the file, so the
            // static context must be the running MainActivity whenever these paths run.
            context =(MainActivity) MainActivity.context;
            rootView = inflater.inflate(R.layout.fragment_dashboardmain, container, false);
            tv_head=(TextView)rootView.findViewById(R.id.tv_head);
            tv_head.setText("Dashboard");
            floatingActionButton = rootView.findViewById(R.id.fab);
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowProductList();
                }
            });
            mTab = rootView.findViewById(R.id.tab_title);
            // The pages are this fragment's children, so they go and come back with its view.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            leadsSwipeRefreshLayout = rootView.findViewById(R.id.view_lead_swipe_refresh_layout);
            leadsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            // A pull sends both requests again. The spinner is stopped 200 ms later by a timer
            // rather than by the replies, which arrive through callbacks that never touch it. The
            // store name label on the device sell-out page is refreshed from the store preference
            // before new data comes in.
            leadsSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    leadsSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 200);
                            if (DashboardSellOutFragment.dashboard_sellout_storename_tv!=null){
                                DashboardSellOutFragment.dashboard_sellout_storename_tv.setText(""+PreferenceConfigration.getPreference("store")+"'s Sell Out");
                            }
                            // The two requests write separate state: targetRequest fills
                            // targetList, labels, m_tar and m_ach, while allDetailRequest fills
                            // the six dashboard lists and the chart arrays. Which reply arrives
                            // first therefore doesn't change what either one produces.
                            targetRequest();
                            allDetailRequest();
                        }
                    }
            );
            mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
            mTab.post(new Runnable() {
                @Override public void run() {
                    setupTabIcons();
                }
            });
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {}
                // Pages 0 (target) and 1 (attendance) hide the floating product picker and every
                // other page shows it. The pick made there narrows the stock and sell-out lists
                // but leaves the target list and the attendance chart as they are.
                @Override public void onPageSelected(int i) {
                    if(mViewPager.getCurrentItem()==0 || mViewPager.getCurrentItem()==1){
                        floatingActionButton.setVisibility(View.GONE);
                    }else {
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                    if (leadsSwipeRefreshLayout != null) {
                        // The refresh layout is enabled only when the pager is idle.
                        // This way a horizontal page swipe cannot start a pull-to-refresh.
                        leadsSwipeRefreshLayout.setEnabled(i == ViewPager.SCROLL_STATE_IDLE);
                    }
                }
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // With six pages, a limit of 6 keeps every page alive on both sides of the current
            // one. All six are therefore created as the pager lays out, and their static view
            // fields stay set for the network callbacks, which only reach pages through those
            // fields.
            mViewPager.setOffscreenPageLimit(6);
            if(mViewPager.getCurrentItem()==0 || mViewPager.getCurrentItem()==1){
                floatingActionButton.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
    /**
     * Opens the product picker as a dialog themed with the app theme, holding a two-column grid of
     * MainActivity.ProductList. Each call creates a new Dialog and overwrites the field. The
     * choice returns through CallBack, which dismisses whichever dialog the field holds at that
     * moment.
     */
    private void ShowProductList(){
        dialog=new Dialog(MainActivity.context, R.style.AppTheme);
        // Inflated with no parent because the dialog supplies the window; setContentView attaches
        // it.
        View v=((MainActivity)MainActivity.context).getLayoutInflater().inflate(R.layout.productlist_dialog_layout, null);
        setUpRecyclerView(v);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(v);
        dialog.show();
    }
    private void setUpRecyclerView(View v) {
        RecyclerView myRecyclerView =v.findViewById(R.id.my_recycler_view);
        myRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.context,2);
        myRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives this fragment as its ProductSelectionInterface, which is how a tap
        // on a product reaches CallBack.
        ProductsSelectionAdapter adapter = new ProductsSelectionAdapter(MainActivity.ProductList,this);
        myRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Both requests are sent on every resume, including the first after the view is built. The
     * data is therefore fetched again each time the dashboard returns to the foreground, and the
     * pages redraw from the static lists in their own onResume until the replies come in.
     */
    @Override
    public void onResume() {
        super.onResume();
        mainActivity=(MainActivity)MainActivity.context;
        targetRequest();
        allDetailRequest();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Maps pager positions to new instances of the six page fragments. FragmentStatePagerAdapter
     * may destroy and later recreate a page; a recreated page is a new instance that builds its
     * own view and points the shared static fields at it.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter{
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new DashboardTargetFragment();
                    break;
                case 1:
                    fragment = new DashboardMTDAttendanceFragment();
                    break;
                case 2:
                    fragment = new DashboardStockInHandFragment();
                    break;
                case 3:
                    fragment = new DashboardSellOutFragment();
                    break;
                case 4:
                    fragment = new DashboardStockInHandAccessFragment();
                    break;
                case 5:
                    fragment = new DashboardSellOutAccessFragment();
                    break;
            }
            return fragment;
        }
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 6;
        }

        /**
         * Builds each tab title as a span in which the first character, a leading space, is
         * replaced by the tab icon bounded to 38 by 38 pixels and aligned to the text baseline;
         * the remaining spaces pad the icon from the text. Position 4's text holds a line break,
         * so that tab shows two lines. Only positions 0 to 5 set both builder and image, and those
         * are the only positions getCount allows.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Drawable image = null;
            SpannableStringBuilder builder = null;
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    builder = new SpannableStringBuilder("  Target  vs Achievement");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[0]);
                    break;
                case 1:
                    builder = new SpannableStringBuilder("  MTD Attendance");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[1]);
                    break;
                case 2:
                    builder = new SpannableStringBuilder("  Device Stock in Hand");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[2]);
                    break;
                case 3:
                    builder = new SpannableStringBuilder("   Device Sell Out");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[3]);
                    break;
                case 4:
                    builder = new SpannableStringBuilder("   Accessories Stock in\nHand");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[4]);
                    break;
                case 5:
                    builder = new SpannableStringBuilder("   Accessories Sell Out");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[5]);
                    break;
            }
            image.setBounds(0, 0, 38, 38);
            ImageSpan imageSpan = new ImageSpan(image,ImageSpan.ALIGN_BASELINE);
            builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
    }
    private void setupTabIcons() {}

    /**
     * Device sell-out page, with a two-button toggle between the ISD list (kreListSellout through
     * adapter1) and the store list (storeListSellout through adapter2). Both lists live in the
     * page layout and a toggle only changes their visibility, while the header inflated into
     * dynamic_layout is swapped for the chosen side. flagSellout records the side, so that the
     * host's callbacks apply the empty state to the list that is visible.
     */
    @SuppressLint("StaticFieldLeak")
    public static  class DashboardSellOutFragment extends Fragment{
        View view;
        TextView isd_sellout_tv,store_sellout_tv;
        /**
         * Static so that the host's callbacks can toggle their visibility. They point at the lists
         * of the latest instance that built its view.
         */
        private static RecyclerView kre_listview,store_listview;
        /**
         * tv_empty_view is shared with the host, whose callbacks use its non-null value as the
         * sign that this page has built its view.
         */
        public static TextView tv_empty_view,target,target_achvd;
        RelativeLayout dynamic_layout;
        BarChart mChartBar;
        private TextView dashboard_sellout_krename_tv;
        public static String nm1, nm2, nm3;
        public static String m1 = "23", m2 = "33", m3 = "35";
        /**
         * Set to "ISD" or "STORE" by the toggles. onCreateView calls isd_sellout, so every newly
         * built view starts on the ISD side. dashboardSellOutMethod and the host read the flag to
         * decide which list the empty-state check applies to.
         */
        public static String flagSellout="ISD";
        public static PointerSpeedometer pointerSpeedometer;
        /**
         * Static so that the host's refresh handler can set its text. It refers to the label in
         * this page's own layout, not the one inside the store header that store_sellout inflates.
         */
        static TextView dashboard_sellout_storename_tv;
        int a;
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // As in the host, the view is built once per instance and the cached view is returned
            // on later calls.
            if(view==null){
                view=inflater.inflate(R.layout.fragment_dashboardsellout,container,false);
                isd_sellout_tv=view.findViewById(R.id.isd_sellout_tv);
                store_sellout_tv=view.findViewById(R.id.store_sellout_tv);
                tv_empty_view=view.findViewById(R.id.tv_empty_view_sellout);
                kre_listview=view.findViewById(R.id.kre_listview);
                kre_listview.setHasFixedSize(true);
                LinearLayoutManager lm = new LinearLayoutManager(MainActivity.context);
                kre_listview.setLayoutManager(lm);
                store_listview=view.findViewById(R.id.store_listview);
                store_listview.setHasFixedSize(true);
                LinearLayoutManager lm1 = new LinearLayoutManager(MainActivity.context);
                store_listview.setLayoutManager(lm1);
                dynamic_layout=(RelativeLayout)view.findViewById(R.id.dynamic_layout);
                mChartBar = (BarChart) view.findViewById(R.id.chart_bar);
                dashboard_sellout_krename_tv=(TextView)view.findViewById(R.id.dashboard_sellout_krename_tv);
                dashboard_sellout_storename_tv=(TextView)view.findViewById(R.id.dashboard_sellout_storename_tv);
                // Called before the toggle listeners exist, to set the starting ISD colours,
                // header, flag and empty state.
                isd_sellout();
                isd_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isd_sellout();
                    }
                });
                store_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        store_sellout();
                    }
                });
                // Takes the current month and the two before it by stepping the calendar back one
                // month at a time. Calendar.add rolls the year over, so when the current month is
                // January, nm3, nm2 and nm1 become January, December and November. The names use
                // the default locale's full month form.
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(new Date());
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.getDefault());
                nm3 = month_date.format(cal.getTime());
                cal.add(Calendar.MONTH, -1);
                nm2 = month_date.format(cal.getTime());
                cal.add(Calendar.MONTH, -1);
                nm1 = month_date.format(cal.getTime());

                // Attaches the shared adapters to the new lists and applies the empty state for
                // the ISD side chosen just above.
                dashboardSellOutMethod();
            }
            return view;
        }
        /**
         * Attaches the adapters again and reapplies the empty state on each resume, so a view
         * rebuilt by the pager shows the current lists.
         */
        @Override
        public void onResume() {
            super.onResume();
            dashboardSellOutMethod();
        }

        /**
         * Selects the store side. It swaps the button colours, replaces the header with the store
         * layout and sets its store name from the store preference, hides the ISD list and shows
         * the store list or the empty view. mChartBar is repointed at the chart inside the new
         * header, which is then hidden.
         */
        private void store_sellout() {
            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));
            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));
            // Clearing first keeps exactly one header in dynamic_layout, however often the toggles
            // are tapped.
            dynamic_layout.removeAllViews();
            // Inflated against dynamic_layout so its layout parameters fit that parent, but
            // attached only by the addView below.
            View view3 = getLayoutInflater().inflate(R.layout.graph_layout_view_store_sellout, dynamic_layout, false);
            TextView store_name = (TextView) view3.findViewById(R.id.dashboard_sellout_storename_tv);
            store_name.setText(""+PreferenceConfigration.getPreference("store")+"'s Sell Out");
            mChartBar = (BarChart) view3.findViewById(R.id.chart_bar);
            mChartBar.setVisibility(View.GONE);
            dynamic_layout.addView(view3);
            kre_listview.setVisibility(View.GONE);
            store_listview.setVisibility(View.VISIBLE);
            flagSellout="STORE";
            // The empty check touches only the store list and the shared empty view; the ISD list
            // was already hidden above. Example: an empty storeListSellout shows the empty view
            // and hides the store list.
            if (DashboardMainFragment.storeListSellout!=null){
                if (DashboardMainFragment.storeListSellout.size() < 1) {
                    tv_empty_view.setVisibility(View.VISIBLE);
                    store_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view.setVisibility(View.GONE);
                    store_listview.setVisibility(View.VISIBLE);
                }
            }
        }

        private void setData2() {
            int a1 = ContextCompat.getColor(MainActivity.context, R.color.red);
            int a2 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int a3 = ContextCompat.getColor(MainActivity.context, R.color.green);
            ArrayList<String> xVals = new ArrayList<>();
            xVals.add(nm1);
            xVals.add(nm2);
            xVals.add(nm3);
            ArrayList<BarEntry> group1 = new ArrayList<>();
            ArrayList<BarEntry> group2 = new ArrayList<>();
            ArrayList<BarEntry> group3 = new ArrayList<>();
            group1.add(new BarEntry(1f, Float.parseFloat(m1)));
            group2.add(new BarEntry(1f, Float.parseFloat(m2)));
            group3.add(new BarEntry(1f, Float.parseFloat(m3)));
            group1.add(new BarEntry(2f, 12));
            group2.add(new BarEntry(2f, 22));
            group3.add(new BarEntry(2f, 33));
            group1.add(new BarEntry(3f, 23));
            group2.add(new BarEntry(3f, 45));
            group3.add(new BarEntry(3f, 33));
            BarDataSet barDataSet1 = new BarDataSet(group1, "Stardust");
            barDataSet1.setColor(a1);

            BarDataSet barDataSet2 = new BarDataSet(group2, "Comet");
            barDataSet2.setColor(a2);
            BarDataSet barDataSet3 = new BarDataSet(group3, "Supernova");
            barDataSet3.setColor(a3);
            BarData data = new BarData(barDataSet1, barDataSet2, barDataSet3);
            data.setValueFormatter(new MyValueFormatter());
            mChartBar.setDescription(null);
            mChartBar.setData(data);
            mChartBar.animateY(1400);

            float groupSpace = 0.1f;
            float barSpace = 0f;
            float barWidth = 0.3f;
            mChartBar.getBarData().setBarWidth(barWidth);
            mChartBar.getXAxis().setAxisMinimum(0);
            mChartBar.groupBars(0, groupSpace, barSpace);
            data.setHighlightEnabled(false);
            mChartBar.invalidate();
            XAxis xAxis = mChartBar.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMaximum(3);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));
            YAxis yAxisRight = mChartBar.getAxisRight();
            yAxisRight.setEnabled(false);
            YAxis yAxisLeft = mChartBar.getAxisLeft();
            yAxisLeft.setValueFormatter(new LargeValueFormatter());
            yAxisLeft.setDrawGridLines(false);
            yAxisLeft.setSpaceTop(35f);
            yAxisLeft.setAxisMinimum(0);
        }

        /**
         * Selects the ISD side. It swaps the button colours, replaces the header with the ISD
         * layout showing the user's name, hides the store list and shows the ISD list or the empty
         * view.
         */
        private void isd_sellout() {
            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));
            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));
            dynamic_layout.removeAllViews();
            View view2 = getLayoutInflater().inflate(R.layout.graph_layout_view_isd_sellout, dynamic_layout, false);
            TextView kre_name = (TextView) view2.findViewById(R.id.dashboard_sellout_krename_tv);
            // This gauge is a local found in the new header and hidden at once; the static
            // pointerSpeedometer field is not assigned here.
            PointerSpeedometer pointerSpeedometer = (PointerSpeedometer) view2.findViewById(R.id.pointerSpeedometer);
            pointerSpeedometer.setUnit("");
            pointerSpeedometer.setVisibility(View.GONE);
            dynamic_layout.addView(view2);
            kre_listview.setVisibility(View.VISIBLE);
            store_listview.setVisibility(View.GONE);
            flagSellout = "ISD";
            if (DashboardMainFragment.kreListSellout!=null){
                if (DashboardMainFragment.kreListSellout.size() < 1) {
                    tv_empty_view.setVisibility(View.VISIBLE);
                    kre_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view.setVisibility(View.GONE);
                    kre_listview.setVisibility(View.VISIBLE);
                }
            }
            // The label is the name preference followed by two spaces and "Sell Out".
            kre_name.setText(PreferenceConfigration.getPreference("name")+"  Sell Out");
        }
        /**
         * The shared adapters are created once, because the fields are static. Later calls set
         * them on the lists again, so a page created anew gets them, then notify them and reapply
         * the empty state for the current toggle.
         */
        @SuppressLint("SetTextI18n")
        private void dashboardSellOutMethod() {
            if (adapter1==null){
                adapter1= new KreSelloutRecyclerAdapter(MainActivity.context,kreListSellout);
                kre_listview.setAdapter(adapter1);
                if (adapter1!=null){
                    adapter1.notifyDataSetChanged();
                }
            }
            else {
                kre_listview.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
            }
            if (adapter2==null){
                adapter2= new StoreSelloutRecyclerAdapter(MainActivity.context,storeListSellout);
                store_listview.setAdapter(adapter2);
                if (adapter2!=null){
                    adapter2.notifyDataSetChanged();
                }
            }else {
                store_listview.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
            }
            if (tv_empty_view != null) {
                if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                    if (DashboardMainFragment.kreListSellout != null) {
                        if (DashboardMainFragment.kreListSellout.size() < 1) {
                            tv_empty_view.setVisibility(View.VISIBLE);
                            kre_listview.setVisibility(View.GONE);
                        } else {
                            tv_empty_view.setVisibility(View.GONE);
                            kre_listview.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (DashboardMainFragment.storeListSellout != null) {
                        if (DashboardMainFragment.storeListSellout.size() < 1) {
                            tv_empty_view.setVisibility(View.VISIBLE);
                            store_listview.setVisibility(View.GONE);
                        } else {
                            tv_empty_view.setVisibility(View.GONE);
                            store_listview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        public static class MyValueFormatter implements IValueFormatter{
            private DecimalFormat mFormat;
            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value) + "";
            }
        }
    }
    /**
     * Device stock page: a bar chart of total quantity per dashboard record, above a list of every
     * stock row (stockListInHand through adapter). The chart reads the static chart_labels and
     * chart_values arrays, which allDetailRequest sizes and fills. The page redraws from them in
     * onResume, and the host redraws it after each record it parses.
     */
    public static class DashboardStockInHandFragment extends Fragment{
        View view;
        public static RecyclerView stock_in_hand_listview;
        public static TextView tv_empty_view;
        public static String nm1 = "", nm2 = "", nm3 = "", nm4 = "", nm5 = "";
        public static int m1 , m2 , m3 , m4 , m5;
        public static BarChart mChartBar;
        /**
         * Parallel arrays, one slot per record of the dashboard response, both of length
         * graph_lenth. They stay null until the first successful dashboard parse, and setData1
         * draws nothing while either of them is null.
         */
        public static String[] chart_labels;
        public static int[] chart_values;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Built once per instance; later calls return the cached view.
            if(view==null){
                view=inflater.inflate(R.layout.fragment_dashboardstockinhand,container,false);
                stock_in_hand_listview=view.findViewById(R.id.stock_in_hand_listview);
                tv_empty_view=view.findViewById(R.id.tv_empty_view);
                mChartBar = (BarChart) view.findViewById(R.id.chart_bar);

                // Building this view switches pull-to-refresh off and stops any running spinner.
                // The host's page-change listener turns refresh back on when the pager next
                // settles.
                if (leadsSwipeRefreshLayout!=null){
                    leadsSwipeRefreshLayout.setEnabled(false);
                    leadsSwipeRefreshLayout.setRefreshing(false);
                }

                stock_in_hand_listview.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                stock_in_hand_listview.setLayoutManager(layoutManager);
                // A tap opens the FSN stock screen for the tapped row. When the KRE_TYPE
                // preference is "ars" and the ars_in_or_not preference is "no", the user gets a
                // toast instead and stays on this page.
                stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view1, int position) {
                        if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
                            Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
                        }else {
                            // The bundle carries the row's description, MRP, model and internal
                            // name, its sub-category and product category, and the flags "option"
                            // = "device" and "fromDashboard" = "1".
                            if (position >= 0 && stockListInHand != null && stockListInHand.size() > 0) {
                                String description = stockListInHand.get(position).getItem_description();
                                String mrp = stockListInHand.get(position).getMrp();
                                String fsn = stockListInHand.get(position).getModel();
                                String code = stockListInHand.get(position).getInternal_name();
                                Bundle bundle = new Bundle();
                                bundle.putString("description", description);
                                bundle.putString("mrp", mrp);
                                bundle.putString("model", fsn);
                                bundle.putString("internal_name", code);
                                bundle.putString("option", "device");
                                // img comes from the last product pick: the image CallBack stored,
                                // or "" when that is empty. The key is left out only while the
                                // field is null.
                                if (imageSubCategory!=null){
                                    if (!imageSubCategory.isEmpty()){
                                        bundle.putString("img", imageSubCategory);
                                    }else {
                                        bundle.putString("img","");
                                    }

                                }
                                bundle.putString("subName", stockListInHand.get(position).getSub_category());
                                bundle.putString("sku", stockListInHand.get(position).getProduct_category());
                                bundle.putString("fromDashboard", "1");
                                MainActivity.navigation.getMenu().getItem(3).setChecked(false);
                                StockInFsnFragment stockInFsnFragment = new StockInFsnFragment();
                                stockInFsnFragment.setArguments(bundle);
                                // replaceFragment is called only on KitKat and later; on older
                                // versions the tap does nothing beyond unchecking the navigation
                                // item above.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    ((MainActivity) MainActivity.context).replaceFragment(stockInFsnFragment, true, "Stock In Fsn", "Stock In Fsn");
                                }
                            }
                        }
                    }
                }));
                // Lets pull-to-refresh start only when the top of the list is in view.
                // findFirstCompletelyVisibleItemPosition gives 0 at the top and -1 when no item is
                // fully visible, and both of these enable refresh; if the list is scrolled so that
                // item 3 is the first fully shown, it gives 3 and refresh is disabled. The check
                // runs on scroll-state changes, not on every scrolled pixel, and any exception is
                // dropped.
                stock_in_hand_listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        try {
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0){
                                if (leadsSwipeRefreshLayout!=null){
                                    leadsSwipeRefreshLayout.setEnabled(false);
                                }

                            }else {
                                if (leadsSwipeRefreshLayout!=null){
                                    leadsSwipeRefreshLayout.setEnabled(true);
                                }
                                // While a refresh is running, a dragged list is stopped so
                                // that the drag does not scroll it.
                                if (stock_in_hand_listview.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    if (leadsSwipeRefreshLayout!=null && leadsSwipeRefreshLayout.isRefreshing())
                                        stock_in_hand_listview.stopScroll();
                                }
                            }
                        }catch (Exception e){}
                    }
                });
                // A new adapter over the shared stockListInHand is made for each newly built view
                // and stored in the static field that the host notifies.
                adapter= new Stock_In_HandRecyclerAdapter(MainActivity.context,stockListInHand, 0, null);
                stock_in_hand_listview.setAdapter(adapter);
                stockInHandMethod();
            }
            return view;
        }
        /**
         * Redraws the chart from the static arrays and restarts its 1.4 second eased grow
         * animation. It then notifies the list adapter and shows "No stock available" in place of
         * the list when stockListInHand is empty. It runs when the view is built and on every
         * resume.
         */
        private void stockInHandMethod() {
            setData1();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            mChartBar.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            if (stock_in_hand_listview != null && stockListInHand != null) {
                if (stockListInHand.size() < 1) {
                    tv_empty_view.setVisibility(View.VISIBLE);
                    tv_empty_view.setText("No stock available");
                    stock_in_hand_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view.setVisibility(View.GONE);
                    stock_in_hand_listview.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void onResume() {
            super.onResume();
            stockInHandMethod();
        }
        /**
         * Builds one bar per dashboard record: x is the record index, the height is the record's
         * summed quantity, and the x-axis label is the record's label. Both loops stop at
         * graph_lenth, which allDetailRequest also used to size the arrays, so they stay in range.
         * Example: values {7, 0} give bars of height 7 and 0 at x 0 and 1, each labelled from
         * chart_labels.
         */
        public static void setData1() {
            if (chart_labels!=null && chart_values!=null){
                String[] labels;
                ArrayList<BarEntry> yVals1 = new ArrayList<>();
                for (int i = 0; i < graph_lenth; i++) {
                    yVals1.add(new BarEntry(i, Float.parseFloat((String.valueOf(chart_values[i])))));
                }
                labels = new String[graph_lenth];
                for (int i = 0; i < graph_lenth; i++) {
                    labels[i] = chart_labels[i];
                }
                XAxis xAxis = mChartBar.getXAxis();
                xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
                // Requests as many x labels as there are bars, so the index formatter can give
                // each bar its own label.
                xAxis.setLabelCount(yVals1.size());
                xAxis = mChartBar.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawLabels(true);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(true);

                YAxis leftAxis = mChartBar.getAxisLeft();
                leftAxis.setAxisMinimum(0f);
                leftAxis.setLabelCount(graph_lenth);
                YAxis rightAxis = mChartBar.getAxisRight();
                rightAxis.setEnabled(false);
                BarDataSet set1;
                set1 = new BarDataSet(yVals1, "Product Wise Stock In Hand");

                ArrayList<String> xVals = new ArrayList<>();
                xVals.add(nm1);
                xVals.add(nm2);
                xVals.add(nm3);

                final int a1 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
                final int a2 = ContextCompat.getColor(MainActivity.context, R.color.red);
                final int a3 = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
                set1.setDrawIcons(false);
                set1.setIconsOffset(new MPPointF(0, 40));
                // Bars take the three colours in turn by index: bar 0 login_btn_color, bar 1 red,
                // bar 2 chat_green, and bar 3 login_btn_color again.
                set1.setColors(a1,a2,a3);
                BarData data = new BarData(set1);
                data.setValueFormatter(new LargeValueFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(R.color.black);
                mChartBar.setData(data);
                Description description = new Description();
                description.setText("");
                mChartBar.setDescription(null);
                // Clears any highlight left from the previous data before the redraw.
                mChartBar.highlightValues(null);
                mChartBar.invalidate();
            }
        }

        public static class MyValueFormatter implements IValueFormatter{
            private DecimalFormat mFormat;
            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value) + "";
            }
        }
    }
    /**
     * Target page: a grouped bar chart of target against achievement per product category, above a
     * list of targetList rows through adapter5. targetRequest fills labels, m_tar, m_ach and
     * targetList, and its callback updates this page through the static list, empty view and chart
     * fields.
     */
    public static class DashboardTargetFragment extends Fragment{
        View view;
        private static RecyclerView stock_in_hand_listview;
        public static TextView tv_empty_view_target;
        public static BarChart mChartBar;
        /**
         * Three lists kept index-aligned, where entry i of each belongs to the i-th target of the
         * last response. m_tar and m_ach hold the raw strings, which are parsed to floats only
         * when the chart is drawn.
         */
        public static ArrayList<String>labels=new ArrayList<>();
        public static ArrayList<String>m_tar=new ArrayList<>();
        public static ArrayList<String>m_ach=new ArrayList<>();
        public static String nm1 = "", nm2 = "", nm3 = "", nm4 = "", nm5 = "";
        public static String m1_ach = "", m2_ach = "", m3_ach = "", m4_ach = "", m5_ach = "";
        public static String m1_tar = "", m2_tar = "", m3_tar = "", m4_tar = "", m5_tar = "";
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if(view==null){
                view=inflater.inflate(R.layout.fragment_dashboardtarget,container,false);
                stock_in_hand_listview=view.findViewById(R.id.stock_in_hand_listview);
                mChartBar = (BarChart) view.findViewById(R.id.chart_bar);
                tv_empty_view_target =(TextView)view.findViewById(R.id.tv_empty_view_target);
                stock_in_hand_listview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(MainActivity.context);
                stock_in_hand_listview.setLayoutManager(llm);
                // adapter5 is built over the shared targetList, which targetRequest clears and
                // refills in place.
                adapter5= new TargetRecycleradapter(MainActivity.context, targetList);
                stock_in_hand_listview.setAdapter(adapter5);
                stockInHandMethod();
            }
            return view;
        }
        /**
         * Redraws the target chart and animates it, sets the empty state from targetList, then
         * notifies adapter5. Any exception is swallowed, so a failure part-way leaves the later
         * steps undone.
         */
        private void stockInHandMethod() {
            setData_target();
            try {
                mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                mChartBar.notifyDataSetChanged();
                if (tv_empty_view_target != null) {
                    if (targetList.size() < 1) {
                        tv_empty_view_target.setVisibility(View.VISIBLE);
                        stock_in_hand_listview.setVisibility(View.GONE);
                    } else {
                        tv_empty_view_target.setVisibility(View.GONE);
                        stock_in_hand_listview.setVisibility(View.VISIBLE);
                    }
                }
                adapter5.notifyDataSetChanged();
            }catch (Exception e){}
        }
        @Override
        public void onResume() {
            super.onResume();
            stockInHandMethod();
        }
        /**
         * Draws two bar sets, Target from m_tar and Achieved from m_ach, with x as the list index,
         * and then groups them. Nothing is drawn while labels is empty. A target or achievement
         * that isn't a number throws while the entries are built, before setData, so the chart
         * keeps its previous data. m_ach always has one entry per target, so both sets have the
         * same number of bars.
         */
        private static void setData_target() {
            try {
                if (labels.size() > 0) {
                    int a1 = ContextCompat.getColor(MainActivity.context, R.color.fab_color_1);
                    int a2 = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
                    ArrayList<BarEntry> group1 = new ArrayList<>();
                    ArrayList<BarEntry> group2 = new ArrayList<>();
                    for (int i = 0; i < m_tar.size(); i++) {
                        group1.add(new BarEntry(i, Float.parseFloat(m_tar.get(i))));
                    }
                    for (int i = 0; i < m_ach.size(); i++) {
                        group2.add(new BarEntry(i, Float.parseFloat(m_ach.get(i))));
                    }
                    BarDataSet barDataSet1 = new BarDataSet(group1, "Target");
                    barDataSet1.setColor(a1);

                    BarDataSet barDataSet2 = new BarDataSet(group2, "Achieved");
                    barDataSet2.setColor(a2);

                    BarData data = new BarData(barDataSet1, barDataSet2);
                    data.setValueFormatter(new LargeValueFormatter());
                    mChartBar.setDescription(null);
                    XAxis xAxis = mChartBar.getXAxis();
                    YAxis yAxisLeft = mChartBar.getAxisLeft();
                    yAxisLeft.setAxisMinimum(0f);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setGranularity(1f);
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setGranularityEnabled(true);
                    xAxis.setDrawGridLines(false);
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
                    mChartBar.getAxisRight().setEnabled(false);
                    YAxis leftAxis = mChartBar.getAxisLeft();
                    // Asks for about one left-axis label per target, so three targets give roughly
                    // three labels.
                    leftAxis.setLabelCount(m_tar.size());
                    leftAxis.setDrawGridLines(false);
                    leftAxis.setSpaceTop(35f);
                    leftAxis.setAxisMinimum(0);
                    mChartBar.setDescription(null);
                    mChartBar.setData(data);
                    mChartBar.animateY(1400);
                    float groupSpace = 0.1f;
                    float barSpace = 0.0f;
                    float barWidth = 0.5f;
                    // The bar width is set before groupBars because grouping places the bars by
                    // it. With groupSpace 0.1 and barSpace 0, each group is 2 × 0.5 + 0.1 = 1.1
                    // wide, so the groups start at x 0, 1.1 and 2.2.
                    mChartBar.getBarData().setBarWidth(barWidth);
                    mChartBar.getXAxis().setAxisMinimum(0);
                    // getGroupWidth(0.4, 0) for two sets of width 0.5 is 2 × 0.5 + 0.4 = 1.4, so
                    // the axis maximum is 1.4 times the label count: three labels give 4.2.
                    mChartBar.getXAxis().setAxisMaximum(0 + mChartBar.getBarData().getGroupWidth(0.4f, 0) * labels.size());
                    mChartBar.groupBars(0, groupSpace, barSpace);
                    data.setHighlightEnabled(false);
                    mChartBar.setFitBars(true);
                    mChartBar.invalidate();
                }
            }
            catch (Exception e){

            }
        }
    }
    /**
     * Accessory sell-out page, built like the device sell-out page but over accessSelloutKreList
     * (adapter3) and accessSelloutstoreList (adapter4), with flagSelloutAccess recording the side.
     * The host's callbacks read that flag and the static list views to set the empty state.
     */
    public static class DashboardSellOutAccessFragment extends Fragment{
        View view;
        TextView isd_sellout_tv,store_sellout_tv;
        private static RecyclerView kre_listview,store_listview;
        RelativeLayout dynamic_layout;
        public static TextView tv_empty_view_sellout_access;
        public static PointerSpeedometer pointerSpeedometer;
        public static String nm1, nm2, nm3;
        public static String m1 = "23", m2 = "33", m3 = "35";
        /**
         * Set to "ISD" or "STORE" by the toggles. kre_acc_data, called when the view is built,
         * resets it to "ISD".
         */
        public static String flagSelloutAccess ="ISD";
        BarChart mChartBar;
        private TextView dashboard_sellout_krename_tv;
        private TextView dashboard_sellout_storename_tv;
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if(view==null){
                view=inflater.inflate(R.layout.fragment_dashboardsellout_access,container,false);
                isd_sellout_tv=view.findViewById(R.id.isd_sellout_tv);
                store_sellout_tv=view.findViewById(R.id.store_sellout_tv);
                tv_empty_view_sellout_access=view.findViewById(R.id.tv_empty_view_sellout_access);
                kre_listview=view.findViewById(R.id.kre_listview);
                kre_listview.setHasFixedSize(true);
                LinearLayoutManager lm = new LinearLayoutManager(getContext());
                kre_listview.setLayoutManager(lm);
                store_listview=view.findViewById(R.id.store_listview);
                store_listview.setHasFixedSize(true);
                LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
                store_listview.setLayoutManager(lm1);
                dynamic_layout=(RelativeLayout)view.findViewById(R.id.dynamic_layout);
                mChartBar = (BarChart) view.findViewById(R.id.chart_bar);
                // Sets the starting ISD colours, header, flag and empty state before the toggle
                // listeners are attached.
                kre_acc_data();
                isd_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        kre_acc_data();
                    }
                });
                store_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        store_acc_data();
                    }
                });
                // The same three month names as on the device sell-out page, kept in this class's
                // own static fields.
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(new Date());
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.getDefault());
                nm3 = month_date.format(cal.getTime());
                cal.add(Calendar.MONTH, -1);
                nm2 = month_date.format(cal.getTime());
                cal.add(Calendar.MONTH, -1);
                nm1 = month_date.format(cal.getTime());

                dashboardSellOutMethod();
            }
            return view;
        }
        /**
         * Attaches the adapters again and reapplies the empty state on each resume.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onResume() {
            super.onResume();
            dashboardSellOutMethod();
        }
        /**
         * As on the device page, the shared adapters are set on the lists on every call. A
         * freshly created list view therefore always gets them.
         */
        private void dashboardSellOutMethod() {
            if (adapter3==null){
                adapter3= new AccessKreSellOutRecyclerAdapter(MainActivity.context,accessSelloutKreList);
                kre_listview.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }else {
                kre_listview.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }
            if (adapter4==null){
                adapter4= new AccessStoreSellOutRecyclerAdapter(MainActivity.context,accessSelloutstoreList);
                store_listview.setAdapter(adapter4);
                adapter4.notifyDataSetChanged();
            }else {
                store_listview.setAdapter(adapter4);
                adapter4.notifyDataSetChanged();
            }

            if (tv_empty_view_sellout_access!=null){
                if (flagSelloutAccess.equals("ISD")){
                    if (accessSelloutKreList!=null){
                        if (accessSelloutKreList.size()<1){
                            tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                            kre_listview.setVisibility(View.GONE);
                        }else {
                            tv_empty_view_sellout_access.setVisibility(View.GONE);
                            kre_listview.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    if (accessSelloutstoreList!=null){
                        if (accessSelloutstoreList.size()<1){
                            tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                            store_listview.setVisibility(View.GONE);
                        }else {
                            tv_empty_view_sellout_access.setVisibility(View.GONE);
                            store_listview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        /**
         * Selects the accessory ISD side. It swaps the button colours, replaces the header with
         * the ISD layout, stores that header's gauge in the static pointerSpeedometer and hides
         * it, then shows the ISD list or the empty view. Its label puts one space before "Sell
         * Out", where the device page puts two.
         */
        private void kre_acc_data() {
            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));
            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));
            dynamic_layout.removeAllViews();
            View view2 = getLayoutInflater().inflate(R.layout.graph_layout_view_isd_sellout, dynamic_layout, false);
            TextView kre_name = (TextView) view2.findViewById(R.id.dashboard_sellout_krename_tv);
            pointerSpeedometer=(PointerSpeedometer) view2.findViewById(R.id.pointerSpeedometer);
            pointerSpeedometer.setVisibility(View.GONE);
            dynamic_layout.addView(view2);
            kre_listview.setVisibility(View.VISIBLE);
            store_listview.setVisibility(View.GONE);
            flagSelloutAccess ="ISD";
            if (accessSelloutKreList!=null){
                if (accessSelloutKreList.size()<1){
                    tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                    kre_listview.setVisibility(View.GONE);
                }else {
                    tv_empty_view_sellout_access.setVisibility(View.GONE);
                    kre_listview.setVisibility(View.VISIBLE);
                }
            }
            kre_name.setText(PreferenceConfigration.getPreference("name")+" Sell Out");
        }
        /**
         * Selects the accessory store side: it swaps the colours, shows the store header with the
         * store name, hides the ISD list and shows the store list or the empty view.
         */
        private void store_acc_data() {
            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));
            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));
            dynamic_layout.removeAllViews();
            View view3 = getLayoutInflater().inflate(R.layout.graph_layout_view_store_sellout, dynamic_layout, false);
            TextView store_name = (TextView) view3.findViewById(R.id.dashboard_sellout_storename_tv);
            store_name.setText(PreferenceConfigration.getPreference("store")+"'s Sell Out");
            // mChartBar is repointed at the chart inside the new store header and then hidden.
            mChartBar = (BarChart) view3.findViewById(R.id.chart_bar);
            mChartBar.setVisibility(View.GONE);
            dynamic_layout.addView(view3);
            kre_listview.setVisibility(View.GONE);
            store_listview.setVisibility(View.VISIBLE);
            flagSelloutAccess ="STORE";
            if (accessSelloutstoreList!=null){
                if (accessSelloutstoreList.size()<1){
                    tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                    store_listview.setVisibility(View.GONE);
                }else {
                    tv_empty_view_sellout_access.setVisibility(View.GONE);
                    store_listview.setVisibility(View.VISIBLE);
                }
            }
        }
        private void setData2() {
            int a1 = ContextCompat.getColor(MainActivity.context, R.color.red);
            int a2 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int a3 = ContextCompat.getColor(MainActivity.context, R.color.green);
            ArrayList<String> xVals = new ArrayList<>();
            xVals.add(nm1);
            xVals.add(nm2);
            xVals.add(nm3);
            ArrayList<BarEntry> group1 = new ArrayList<>();
            ArrayList<BarEntry> group2 = new ArrayList<>();
            ArrayList<BarEntry> group3 = new ArrayList<>();
            group1.add(new BarEntry(1f, Float.parseFloat(m1)));
            group2.add(new BarEntry(1f, Float.parseFloat(m2)));
            group3.add(new BarEntry(1f, Float.parseFloat(m3)));
            group1.add(new BarEntry(2f, 12));
            group2.add(new BarEntry(2f, 22));
            group3.add(new BarEntry(2f, 33));
            group1.add(new BarEntry(3f, 23));
            group2.add(new BarEntry(3f, 45));
            group3.add(new BarEntry(3f, 33));
            BarDataSet barDataSet1 = new BarDataSet(group1, "Stardust");
            barDataSet1.setColor(a1);
            BarDataSet barDataSet2 = new BarDataSet(group2, "Comet");
            barDataSet2.setColor(a2);
            BarDataSet barDataSet3 = new BarDataSet(group3, "Supernova");
            barDataSet3.setColor(a3);
            BarData data = new BarData(barDataSet1, barDataSet2, barDataSet3);
            data.setValueFormatter(new MyValueFormatter());
            mChartBar.setDescription(null);
            mChartBar.setData(data);
            mChartBar.animateY(1400);
            float groupSpace = 0.1f;
            float barSpace = 0f;
            float barWidth = 0.3f;
            mChartBar.getBarData().setBarWidth(barWidth);
            mChartBar.getXAxis().setAxisMinimum(0);
            mChartBar.groupBars(0, groupSpace, barSpace);
            data.setHighlightEnabled(false);
            mChartBar.invalidate();
            XAxis xAxis = mChartBar.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMaximum(3);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));
            YAxis yAxisRight = mChartBar.getAxisRight();
            yAxisRight.setEnabled(false);
            YAxis yAxisLeft = mChartBar.getAxisLeft();
            yAxisLeft.setValueFormatter(new LargeValueFormatter());
            yAxisLeft.setDrawGridLines(false);
            yAxisLeft.setSpaceTop(35f);
            yAxisLeft.setAxisMinimum(0);
        }
        public class MyValueFormatter implements IValueFormatter{
            private DecimalFormat mFormat;
            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value) + "";
            }
        }
    }
    /**
     * Accessory stock page: a bar chart of summed quantity per dashboard record, drawn from this
     * class's own chart_labels and chart_values, above the accessStockListInHand rows. Unlike the
     * device stock page, it builds a new adapter on every setupMethod call, so each resume
     * replaces the static accessStockListadapter.
     */
    public static class DashboardStockInHandAccessFragment extends Fragment{
        View rootView;
       public static RecyclerView stock_in_hand_listview_access;
        public static TextView tv_empty_view_access;
        public static BarChart mChartBar;
        public static String nm1 = "", nm2 = "", nm3 = "", nm4 = "", nm5 = "";
        public static int m1 , m2 , m3 , m4 , m5;
        /**
         * Sized by allDetailRequest with the same graph_lenth as the device stock arrays, one slot
         * per record, and null until the first successful parse.
         */
        public static String[] chart_labels;
        public static int[] chart_values;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if(rootView==null){
                rootView=inflater.inflate(R.layout.fragment_dashboardstockinhand_access,container,false);
                stock_in_hand_listview_access=rootView.findViewById(R.id.stock_in_hand_listview);
                tv_empty_view_access=rootView.findViewById(R.id.tv_empty_view_access);
                mChartBar = (BarChart) rootView.findViewById(R.id.chart_bar);
                // As on the device stock page, building this view switches pull-to-refresh off and
                // stops its spinner.
                if (leadsSwipeRefreshLayout!=null){
                    leadsSwipeRefreshLayout.setEnabled(false);
                    leadsSwipeRefreshLayout.setRefreshing(false);
                }
                stock_in_hand_listview_access.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                stock_in_hand_listview_access.setLayoutManager(llm);
                stock_in_hand_listview_access.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The same ARS attendance check as on the device stock page blocks
                        // navigation with a toast.
                        if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
                            Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
                        }else {
                            // Only a position inside the list opens the sell-out screen, and only
                            // once MainActivity.ProductData has been loaded; until then the user
                            // gets a wait toast and stays here.
                            if (accessStockListInHand.size() > position) {
                                if(MainActivity.ProductData==null){
                                    Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Scans for the matching category; the match itself is not used.
                                for(ProductModel.Data item:MainActivity.ProductData){
                                    if(item.getCategory().equals(accessStockListInHand.get(position).getCategory())) {
                                        break;
                                    }
                                }
                                SelloutFragment selloutFragment = new SelloutFragment();
                                Bundle bundle = new Bundle();
                                // param1 carries the row's UPC, the model goes into both "model"
                                // and "fsn_id", and the category and sub-category go into "sku"
                                // and "skuSubName".
                                bundle.putString("param1", accessStockListInHand.get(position).getUpc());
                                bundle.putString("model", accessStockListInHand.get(position).getModel());
                                bundle.putString("fsn_id", accessStockListInHand.get(position).getModel());
                                bundle.putString("sku", accessStockListInHand.get(position).getCategory());
                                bundle.putString("skuSubName", accessStockListInHand.get(position).getSub_category());
                                bundle.putString("option", "accessories");
                                MainActivity.navigation.getMenu().getItem(3).setChecked(false);
                                selloutFragment.setArguments(bundle);
                                ((MainActivity) MainActivity.context).replaceFragment(selloutFragment, true, "Barcode", "Barcode");
                            }
                        }
                    }
                }));
                // Draws the chart, attaches a new adapter and sets the empty state for the newly
                // built view.
                setupMethod();
            }
            return rootView;
        }
        @Override
        public void onResume() {
            super.onResume();
            setupMethod();
        }
        /**
         * Redraws the chart and then attaches a new adapter over the shared list, replacing the
         * static field the host notifies, and shows "No stock available" when the list is empty.
         */
        private void setupMethod() {
            setData_acc();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            mChartBar.notifyDataSetChanged();
            accessStockListadapter= new AccessStockRecyclerAdapter(MainActivity.context,accessStockListInHand);
            stock_in_hand_listview_access.setAdapter(accessStockListadapter);
            accessStockListadapter.notifyDataSetChanged();
            if (stock_in_hand_listview_access != null && accessStockListInHand != null) {
                if (accessStockListInHand.size() < 1) {
                    tv_empty_view_access.setVisibility(View.VISIBLE);
                    tv_empty_view_access.setText("No stock available");
                    stock_in_hand_listview_access.setVisibility(View.GONE);
                } else {
                    tv_empty_view_access.setVisibility(View.GONE);
                    stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                }
            }
        }
        /**
         * Builds bars the same way setData1 does, over this page's arrays. Bars take
         * login_btn_color, red and chat_green in turn, and the loops stop at the shared
         * graph_lenth, which fits these arrays because allDetailRequest sizes all four with it.
         */
        private static void setData_acc() {
            if (chart_labels!=null && chart_values!=null){
                String[] labels;
                ArrayList<BarEntry> yVals1 = new ArrayList<>();
                for (int i = 0; i < graph_lenth; i++) {
                    yVals1.add(new BarEntry(i, Float.parseFloat((String.valueOf(chart_values[i])))));
                }
                labels = new String[graph_lenth];
                for (int i = 0; i < graph_lenth; i++) {
                    labels[i] = chart_labels[i];
                }
                BarDataSet set1;
                set1 = new BarDataSet(yVals1, "Accessories Wise Stock In Hand");
                XAxis xAxis = mChartBar.getXAxis();
                xAxis.setTextColor(R.color.black);
                xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
                xAxis.setLabelCount(yVals1.size());
                xAxis = mChartBar.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawLabels(true);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(true);
                YAxis leftAxis = mChartBar.getAxisLeft();
                leftAxis.setAxisMinimum(0f);
                leftAxis.setLabelCount(graph_lenth);
                YAxis rightAxis = mChartBar.getAxisRight();
                rightAxis.setEnabled(false);
                ArrayList<String> xVals = new ArrayList<>();
                xVals.add(nm1);
                xVals.add(nm2);
                xVals.add(nm3);
                final int a1 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
                final int a2 = ContextCompat.getColor(MainActivity.context, R.color.red);
                final int a3 = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
                set1.setDrawIcons(false);
                set1.setIconsOffset(new MPPointF(0, 40));
                set1.setColors(a1,a2,a3);
                BarData data = new BarData(set1);
                data.setValueFormatter(new LargeValueFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(R.color.black);
                mChartBar.setData(data);
                Description description = new Description();
                description.setText("");
                mChartBar.setDescription(null);
                mChartBar.highlightValues(null);
                mChartBar.invalidate();
            }
        }
        public static class MyValueFormatter implements IAxisValueFormatter{
            private DecimalFormat mFormat;
            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return ((int)value)+"";
            }
        }
    }
    /**
     * Attendance page: a gauge of the attendance percentage and a pie chart of full days, half
     * days, weeks off and leave. It reads every figure from preferences, which allDetailRequest
     * writes. Its views are static so that the host can redraw the pie and move the gauge when a
     * new response arrives.
     */
    public static class DashboardMTDAttendanceFragment extends Fragment{
        View view;
        public static TextView cureent_date_day,current_day_month,mAttendanceTitle,mCompilanceTitle,mMtdTextView,mFullDayTextView,mHalfDayTextView,mWeekOffTextView,dashboard_kre_leave_tv,
                mCurrentDateTextView,mComplianceMtdTextView,mPercentageTextView;
        /**
         * The host checks this for null before it redraws the attendance page, so it also marks
         * whether the page has bound its views.
         */
        public static PieChart chart;
        public static PointerSpeedometer pointerSpeedometer;
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if(view==null){
                view=inflater.inflate(R.layout.fragment_dashboardattendance,container,false);
                // attendanceView must run before attendanceData, which writes into the static
                // views it binds.
                attendanceView();
                attendanceData();
            }
            return view;
        }
        /**
         * Fills the titles and the day and month of the stored current date, and styles the gauge
         * in colorPrimary on a white circle. It then moves the gauge to the stored percentage and
         * redraws the pie. A percentage that doesn't parse is ignored and the gauge stays where it
         * was. It runs when the view is built and on every resume.
         */
        @SuppressLint("SetTextI18n")
        public void attendanceData() {
            mAttendanceTitle.setText(PreferenceConfigration.getPreference("name")+" Attendance");
            mCompilanceTitle.setText("Attendance Compliance");
            // current_date is stored as yyyy-MM-dd. It is reformatted with the patterns "dd" and
            // "MMM", so the day label gets the two-digit day of the month and the month label the
            // short month name.
            String current_date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", PreferenceConfigration.getPreference("current_date"));
            String date=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd",PreferenceConfigration.getPreference("current_date"));
            String mothn=UtilityMethods.formateDateFromstring("yyyy-MM-dd","MMM",PreferenceConfigration.getPreference("current_date"));
            cureent_date_day.setText(date);
            current_day_month.setText(mothn);
            pointerSpeedometer.setUnit("%");
            pointerSpeedometer.setTickTextFormat((byte)0);
            pointerSpeedometer.setSpeedTextFormat((byte)0);
            pointerSpeedometer.setSpeedTextPadding(35);
            pointerSpeedometer.setPointerColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setCenterCircleColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setSpeedometerColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setSpeedTextColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setIndicatorColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setMarkColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setUnitTextColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            pointerSpeedometer.setIndicatorLightColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setBackgroundCircleColor(ContextCompat.getColor(MainActivity.context,R.color.white));
            if (!PreferenceConfigration.getPreference("percentage").isEmpty()) {
                try {
                    pointerSpeedometer.speedTo(Float.parseFloat(PreferenceConfigration.getPreference("percentage")));
                }catch (Exception e){}
            }
            // Turns off the gauge's tremble, so the needle rests still at the value.
            pointerSpeedometer.setWithTremble(false);
            setData();
            chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            chart.notifyDataSetChanged();
        }
        @Override
        public void onResume() {
            super.onResume();
            attendanceData();
        }
        public void attendanceView(){
            cureent_date_day =(TextView)view.findViewById(R.id.date_day);
            current_day_month=(TextView)view.findViewById(R.id.date_mon);
            mAttendanceTitle=(TextView)view.findViewById(R.id.dashboard_kre_attendance_title_tv);
            mCompilanceTitle=(TextView)view.findViewById(R.id.dashboard_compilance_title_tv);
            mMtdTextView=(TextView)view.findViewById(R.id.dashboard_kre_attendance_tv);
            mFullDayTextView=(TextView)view.findViewById(R.id.dashboard_kre_fullday_tv);
            mHalfDayTextView=(TextView)view.findViewById(R.id.dashboard_kre_halfday_tv);
            mWeekOffTextView=(TextView)view.findViewById(R.id.dashboard_kre_weekoff_tv);
            dashboard_kre_leave_tv=(TextView)view.findViewById(R.id.dashboard_kre_leave_tv);
            mCurrentDateTextView=(TextView)view.findViewById(R.id.dashboard_currentdate_tv);
            mComplianceMtdTextView=(TextView)view.findViewById(R.id.dashboard_mtd_tv);
            mPercentageTextView=(TextView)view.findViewById(R.id.dashboard_percentage_tv);
            chart = (PieChart)view.findViewById(R.id.pie_chart);
            pointerSpeedometer=(PointerSpeedometer) view.findViewById(R.id.pointerSpeedometer);
        }
        /**
         * Adds a slice only for a count that is neither "0" nor empty, and adds its colour in the
         * same step, so the colours stay paired with the slices. Example: full_day "20", half_day
         * "0", week_off "4" and leave "" give two slices, 20 in chat_green and 4 in chat_blue.
         * Static so that the host's dashboard callback can redraw the pie.
         */
        public static void setData() {
            ArrayList<PieEntry> values = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            if (!PreferenceConfigration.getPreference("full_day").equals("0") && !PreferenceConfigration.getPreference("full_day").equals("")) {
                values.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("full_day"))), "Full day"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.chat_green));
            }
            if (!PreferenceConfigration.getPreference("half_day").equals("0") && !PreferenceConfigration.getPreference("half_day").equals("")) {
                values.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("half_day"))), "Half day"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.login_btn_color));
            }
            if (!PreferenceConfigration.getPreference("week_off").equals("0") && !PreferenceConfigration.getPreference("week_off").equals("")) {
                values.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("week_off"))), "Week off"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.chat_blue));
            }
            if (!PreferenceConfigration.getPreference("leave").equals("0") && !PreferenceConfigration.getPreference("leave").equals("")) {
                values.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("leave"))), "Leave"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.fab_color_1));
            }
            PieDataSet dataSet = new PieDataSet(values, "");
            dataSet.setDrawIcons(false);
            // Entry labels are drawn outside the slices, in black, while the values inside are
            // drawn in white.
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setSliceSpace(1f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);
            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new SupportLeaveFragment.MyValueFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            chart.setData(data);
            Description description = new Description();
            description.setText("");
            chart.setDescription(null);
            chart.highlightValues(null);
            chart.setEntryLabelColor(Color.BLACK);
            chart.setEntryLabelTextSize(12f);
            chart.invalidate();
        }
    }
    /**
     * Posts the user's uniquecode, token and device and, on status "1", rebuilds every dashboard
     * list and chart array from the returned records. The reply is handled on the main looper, so
     * the runOnUiThread calls nested inside it run at once rather than being queued. Each page
     * update thus happens in the middle of the record loop, over the lists as filled up to that
     * record.
     */
    public void allDetailRequest() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonStringer is null only when building the body threw; then nothing is sent.
        if (jsonStringer == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://server.example/api/are/dashboard",
                jsonStringer.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(final String response) {
                        // The shared lists back the pages' adapters, so they are refilled on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                        // A null or empty reply skips everything, including the adapter refresh at
                        // the end.
                        if (response != null && !response.isEmpty()) {
                            try {
                                Gson gson = new Gson();
                                Type type = new TypeToken<DashboardModel>() {}.getType();
                                // dashboardModel is replaced by every reply Gson can map, before
                                // its status is checked, so CallBack filters from the latest reply
                                // even when that reply carried an error status.
                                dashboardModel = gson.fromJson(response, type);
                                final String responseCode = dashboardModel.getStatus();
                                final String errorMsg = dashboardModel.getMessage();
                                // Status "0" shows the message in a snack bar and "-1" shows it in
                                // a dialog. Any other status leaves the lists untouched, and so
                                // does a null status, whose equals call throws and is caught
                                // below.
                                if (responseCode.equals("0")) {
                                    ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(errorMsg);
                                        }
                                    });
                                } else if (responseCode.equals("-1")) {
                                    ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.requestDialog(errorMsg);
                                        }
                                    });

                                } else if (responseCode.equals("1")) {
                                    // All six lists are cleared before the refill, so rows don't
                                    // pile up across replies. Each list is cleared in place, which
                                    // keeps the adapters built over it valid.
                                    kreListSellout.clear();
                                    stockListInHand.clear();
                                    storeListSellout.clear();
                                    accessSelloutstoreList.clear();
                                    accessSelloutKreList.clear();
                                    accessStockListInHand.clear();
                                    // graph_lenth and all four chart arrays are set together from
                                    // the record count, so setData1 and setData_acc can loop to
                                    // graph_lenth without leaving the arrays. Slot j of each array
                                    // belongs to record j.
                                    graph_lenth = dashboardModel.getData().length;
                                    DashboardStockInHandFragment.chart_values = new int[graph_lenth];
                                    DashboardStockInHandFragment.chart_labels = new String[graph_lenth];
                                    DashboardStockInHandAccessFragment.chart_values = new int[graph_lenth];
                                    DashboardStockInHandAccessFragment.chart_labels = new String[graph_lenth];
                                    for (int j = 0; j < dashboardModel.getData().length; j++) {
                                        // Each record's attendance data overwrites the fields in
                                        // turn, so the last record that carries it wins. The
                                        // preferences and the attendance page are updated once for
                                        // every such record.
                                        DashboardModel.Attendance_data attendanceData = dashboardModel.getData()[j].getAttendance_data();
                                        if (attendanceData != null) {
                                            if (!attendanceData.equals("")) {
                                                mtd = attendanceData.getMTD();
                                                fullDay = attendanceData.getFull_day();
                                                halfDay = attendanceData.getHalf_day();
                                                weekOff = attendanceData.getWeek_off();
                                                leave = attendanceData.getLeave();
                                                date = attendanceData.getCurrent_date();
                                                percentage = attendanceData.getPercentage();
                                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Preferences are written first because
                                                        // DashboardMTDAttendanceFragment.setData reads the
                                                        // counts back from them.
                                                        PreferenceConfigration.setPreference("MTD", mtd);
                                                        PreferenceConfigration.setPreference("full_day", fullDay);
                                                        PreferenceConfigration.setPreference("half_day", halfDay);
                                                        PreferenceConfigration.setPreference("week_off", weekOff);
                                                        PreferenceConfigration.setPreference("current_date", date);
                                                        PreferenceConfigration.setPreference("leave", leave);
                                                        PreferenceConfigration.setPreference("percentage", percentage);
                                                        if (DashboardMTDAttendanceFragment.chart != null && DashboardMTDAttendanceFragment.chart != null) {
                                                            if (!PreferenceConfigration.getPreference("percentage").isEmpty() && !PreferenceConfigration.getPreference("percentage").equals("")) {
                                                                try {
                                                                    DashboardMTDAttendanceFragment.pointerSpeedometer.speedTo(Float.parseFloat(PreferenceConfigration.getPreference("percentage")));
                                                                }catch (Exception e){}
                                                            }
                                                            DashboardMTDAttendanceFragment.setData();
                                                            DashboardMTDAttendanceFragment.chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                            DashboardMTDAttendanceFragment.chart.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        Stock_in_hand_data[] stockList = dashboardModel.getData()[j].getStock_in_hand_data();
                                        if (stockList != null && stockList.length > 0) {
                                            // qty1 sums the record's quantities, so rows with qty
                                            // "2" and "5" give a bar of 7. The label is
                                            // overwritten on every row and ends as the last row's
                                            // product category.
                                            int qty1=0;
                                                for (int i = 0; i < stockList.length; i++) {
                                                    DashboardModel.Stock_in_hand_data data = stockList[i];
                                                    stockListInHand.add(data);
                                                    // A qty that isn't an integer throws, which ends the
                                                    // parse for this record and every later one. The
                                                    // rows already added stay, and the remaining chart
                                                    // slots keep their defaults, a null label and 0.
                                                    qty1=qty1+Integer.parseInt(data.getQty());
                                                    DashboardStockInHandFragment.chart_labels[j] = data.getProduct_category();

                                                }
                                                DashboardStockInHandFragment.chart_values[j] = qty1;
                                        } else {
                                            // A record with no stock rows still gets a bar: its
                                            // label is the record's sku and its value 0.
                                            DashboardStockInHandFragment.chart_labels[j] = dashboardModel.getData()[j].getSku();
                                            DashboardStockInHandFragment.chart_values[j] = 0;
                                        }
                                        if (MainActivity.context != null) {
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Refreshes the device stock page after each record,
                                                    // but only once that page's chart exists. It
                                                    // notifies the adapter, sets the empty state and
                                                    // redraws the chart from the arrays filled so far;
                                                    // the slots of later records are still unset at that
                                                    // point.
                                                    if (DashboardStockInHandFragment.mChartBar != null) {
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                        if (DashboardStockInHandFragment.stock_in_hand_listview != null && stockListInHand != null) {
                                                            if (stockListInHand.size() < 1) {
                                                                DashboardStockInHandFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                                DashboardStockInHandFragment.tv_empty_view.setText("No stock available");
                                                                DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                                            } else {
                                                                DashboardStockInHandFragment.tv_empty_view.setVisibility(View.GONE);
                                                                DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                        if (DashboardStockInHandFragment.mChartBar != null) {
                                                            DashboardStockInHandFragment.setData1();
                                                            DashboardStockInHandFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                            DashboardStockInHandFragment.mChartBar.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                        final Are_data[] accessories = dashboardModel.getData()[j].getAre_data();
                                        if (accessories != null) {
                                            for (int i = 0; i < accessories.length; i++) {
                                                final DashboardModel.Are_data accessories_are_data = accessories[i];
                                                // Missing FTD, MTD and QTD figures are set to "0" on
                                                // the row itself, so the MTD sum below never parses
                                                // a null.
                                                if (accessories_are_data.getK_FTD() == null) {
                                                    accessories_are_data.setK_FTD("0");
                                                }
                                                if (accessories_are_data.getK_MTD() == null) {
                                                    accessories_are_data.setK_MTD("0");
                                                }
                                                if (accessories_are_data.getK_QTD() == null) {
                                                    accessories_are_data.setK_QTD("0");
                                                }
                                                kreListSellout.add(accessories_are_data);
                                            }
                                            // Both sums restart at zero but walk the whole of
                                            // kreListSellout, which holds the rows of this record
                                            // and all earlier ones, so after the last record they
                                            // cover every row. Each row adds its MTD as a
                                            // percentage of 10: MTD "3" and "4" give 30 + 40 = 70,
                                            // shown as "Target Achieved - 70%", and the int cast
                                            // drops any fraction.
                                            float achieved_percent = 0.0f;
                                            float pointer_val_temp = 0.0f;
                                            for (int i = 0; i < kreListSellout.size(); i++) {
                                                achieved_percent = (achieved_percent + ((Float.parseFloat(kreListSellout.get(i).getK_MTD()) / 10.0f) * 100));
                                                pointer_val_temp = pointer_val_temp + Float.parseFloat(kreListSellout.get(i).getK_MTD());
                                            }
                                            isd_taget = "Target (Monthly) - 10";
                                            isd_target_achvd = "Target Achieved - " + (int) achieved_percent + "%";

                                            // The gauge value is the MTD total capped at 10, so
                                            // totals of 7 and 14 give 7 and 10.
                                            if (pointer_val_temp > 10) {
                                                pointer_val_temp = 10;
                                            }
                                            pointer_val = pointer_val_temp;
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Notifies the device ISD adapter and reapplies the
                                                    // device sell-out empty state for the side selected
                                                    // there, once that page has built its view.
                                                    if (adapter1 != null) {
                                                        adapter1.notifyDataSetChanged();
                                                    }
                                                    if (DashboardSellOutFragment.tv_empty_view != null) {
                                                        if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                                                            if (kreListSellout != null) {
                                                                if (kreListSellout.size() < 1) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                                    DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                                    DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        } else {
                                                            if (storeListSellout != null) {
                                                                if (storeListSellout.size() < 1) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                                    DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                                    DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        }

                                                    }
                                                    if (DashboardSellOutFragment.pointerSpeedometer != null) {
                                                        DashboardSellOutFragment.pointerSpeedometer.speedTo(pointer_val);
                                                    }
                                                }
                                            });
                                        }
                                        // Accessory ISD rows get the same "0" defaults but no sum
                                        // and no immediate refresh; adapter3 is notified in the
                                        // refresh after the loop.
                                        final Acc_are_data[] accessories_acc = dashboardModel.getData()[j].getAcc_are_data();
                                        if (accessories_acc != null) {
                                            for (int i = 0; i < accessories_acc.length; i++) {
                                                final Acc_are_data accessories_are_data = accessories_acc[i];
                                                if (accessories_are_data.getK_FTD() == null) {
                                                    accessories_are_data.setK_FTD("0");
                                                }
                                                if (accessories_are_data.getK_MTD() == null) {
                                                    accessories_are_data.setK_MTD("0");
                                                }
                                                if (accessories_are_data.getK_QTD() == null) {
                                                    accessories_are_data.setK_QTD("0");
                                                }
                                                accessSelloutKreList.add(accessories_are_data);
                                            }
                                        }
                                        // Store rows default their S_ figures to "0". The refresh
                                        // right after notifies adapter2 and reapplies the device
                                        // sell-out empty state, because storeListSellout feeds
                                        // that page's store side.
                                        final Store_data[] storeAccessories = dashboardModel.getData()[j].getStore_data();
                                        if (storeAccessories != null) {
                                            for (int i = 0; i < storeAccessories.length; i++) {
                                                final Store_data store_accessories_are_data = storeAccessories[i];
                                                if (store_accessories_are_data.getS_FTD() == null) {
                                                    store_accessories_are_data.setS_FTD("0");
                                                }
                                                if (store_accessories_are_data.getS_MTD() == null) {
                                                    store_accessories_are_data.setS_MTD("0");
                                                }
                                                if (store_accessories_are_data.getS_QTD() == null) {
                                                    store_accessories_are_data.setS_QTD("0");
                                                }
                                                storeListSellout.add(store_accessories_are_data);
                                            }
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (adapter2 != null) {
                                                        adapter2.notifyDataSetChanged();
                                                    }

                                                    if (DashboardSellOutFragment.tv_empty_view != null) {
                                                        if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                                                            if (kreListSellout != null) {
                                                                if (kreListSellout.size() < 1) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                                    DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                                    DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        } else {
                                                            if (storeListSellout != null) {
                                                                if (storeListSellout.size() < 1) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                                    DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                                    DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            });
                                        }
                                        // Accessory store rows get the same "0" defaults, and
                                        // adapter4 is notified in the refresh after the loop.
                                        final Acc_store_data[] storeAcc = dashboardModel.getData()[j].getAcc_store_data();
                                        if (storeAcc != null) {
                                            for (int i = 0; i < storeAcc.length; i++) {
                                                final Acc_store_data acc_store_data = storeAcc[i];
                                                if (acc_store_data.getS_FTD() == null) {
                                                    acc_store_data.setS_FTD("0");
                                                }
                                                if (acc_store_data.getS_MTD() == null) {
                                                    acc_store_data.setS_MTD("0");
                                                }
                                                if (acc_store_data.getS_QTD() == null) {
                                                    acc_store_data.setS_QTD("0");
                                                }
                                                accessSelloutstoreList.add(acc_store_data);
                                            }
                                        }
                                        // Accessory stock follows the device stock: quantities are
                                        // summed per record and the label comes from the last
                                        // row's category. A record with no rows gets its sku as
                                        // the label and 0 as the value, and a qty that isn't an
                                        // integer ends the parse.
                                        final Accessory_stock_in_hand[] accStockList = dashboardModel.getData()[j].getAccessory_stock_in_hand();
                                        if (accStockList != null && accStockList.length > 0) {
                                            int qty1=0;
                                            for (int k = 0; k < accStockList.length; k++) {
                                                DashboardModel.Accessory_stock_in_hand data = accStockList[k];
                                                accessStockListInHand.add(data);
                                                qty1=qty1+Integer.parseInt(data.getQty());
                                                DashboardStockInHandAccessFragment.chart_labels[j] = data.getCategory();
                                            }
                                            DashboardStockInHandAccessFragment.chart_values[j] = qty1;
                                        } else {
                                            DashboardStockInHandAccessFragment.chart_labels[j] = dashboardModel.getData()[j].getSku();
                                            DashboardStockInHandAccessFragment.chart_values[j] = 0;
                                        }

                                        if (MainActivity.context != null) {
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Refreshes the accessory stock page after each
                                                    // record once its chart exists: it notifies the
                                                    // adapter, sets the empty state and redraws the
                                                    // chart.
                                                    if (DashboardStockInHandAccessFragment.mChartBar != null) {
                                                        if (accessStockListadapter != null) {
                                                            accessStockListadapter.notifyDataSetChanged();
                                                        }
                                                        if (DashboardStockInHandAccessFragment.stock_in_hand_listview_access != null && accessStockListInHand!= null) {
                                                            if (accessStockListInHand.size() < 1) {
                                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.VISIBLE);
                                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setText("No stock available");
                                                                DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.GONE);
                                                            } else {
                                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.GONE);
                                                                DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                        if (DashboardStockInHandAccessFragment.mChartBar != null) {
                                                            DashboardStockInHandAccessFragment.setData_acc();
                                                            DashboardStockInHandAccessFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                            DashboardStockInHandAccessFragment.mChartBar.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure anywhere in the parse is only logged. The refresh
                                // below still runs, so the pages show whatever the lists hold at
                                // that point.
                                e.printStackTrace();
                            }

                            // Runs for every non-empty reply, whatever its status, once this host
                            // has a view. It notifies all six dashboard list adapters and
                            // reapplies the empty state on the four list pages whose views exist;
                            // adapter5 belongs to targetRequest and is not touched here.
                            if (rootView != null) {
                                ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (adapter3 != null) {
                                            adapter3.notifyDataSetChanged();
                                        }
                                        if (adapter4 != null) {
                                            adapter4.notifyDataSetChanged();
                                        }
                                        if (adapter2 != null) {
                                            adapter2.notifyDataSetChanged();
                                        }
                                        if (adapter1 != null) {
                                            adapter1.notifyDataSetChanged();
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        if (accessStockListadapter != null) {
                                            accessStockListadapter.notifyDataSetChanged();
                                        }
                                        // The accessory sell-out page's empty state follows
                                        // flagSelloutAccess, in the same way as the device
                                        // sell-out check below follows flagSellout.
                                        if (DashboardSellOutAccessFragment.tv_empty_view_sellout_access != null) {
                                            if (DashboardSellOutAccessFragment.flagSelloutAccess.equals("ISD")) {
                                                if (accessSelloutKreList != null) {
                                                    if (accessSelloutKreList.size() < 1) {
                                                        DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                                        DashboardSellOutAccessFragment.kre_listview.setVisibility(View.GONE);
                                                    } else {
                                                        DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                                        DashboardSellOutAccessFragment.kre_listview.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                if (accessSelloutstoreList != null) {
                                                    if (accessSelloutstoreList.size() < 1) {
                                                        DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                                        DashboardSellOutAccessFragment.store_listview.setVisibility(View.GONE);
                                                    } else {
                                                        DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                                        DashboardSellOutAccessFragment.store_listview.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }

                                        }
                                        if (DashboardSellOutFragment.tv_empty_view != null) {
                                            if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                                                if (kreListSellout != null) {
                                                    if (kreListSellout.size() < 1) {
                                                        DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                        DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                                                    } else {
                                                        DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                        DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                if (storeListSellout != null) {
                                                    if (storeListSellout.size() < 1) {
                                                        DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                        DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                                                    } else {
                                                        DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                        DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }

                                        }
                                        if (DashboardStockInHandFragment.stock_in_hand_listview != null && stockListInHand != null) {
                                            if (stockListInHand.size() < 1) {
                                                DashboardStockInHandFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                DashboardStockInHandFragment.tv_empty_view.setText("No stock available");
                                                DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                            } else {
                                                DashboardStockInHandFragment.tv_empty_view.setVisibility(View.GONE);
                                                DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        if (DashboardStockInHandAccessFragment.stock_in_hand_listview_access != null && accessStockListInHand != null) {
                                            if (accessStockListInHand.size() < 1) {
                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.VISIBLE);
                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setText("No stock available");
                                                DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.GONE);
                                            } else {
                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.GONE);
                                                DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        }});
                    }
                    // A failed request is ignored: lists, charts and preferences keep their
                    // previous values, and no message is shown.
                    @Override
                    public void onFailure(Request request, IOException e) {}
                });
    }
    /**
     * isd_taget and isd_target_achvd hold the text built from the ISD sell-out sums. sku and the
     * fields below keep the last product pick written by CallBack, and imageSubCategory goes into
     * the bundle the device stock page sends when a row is tapped.
     */
    public static  String isd_target_achvd,isd_taget,sku;
   public static int skuPosition,subcategoryskuPosition;
   public static String skuSubName;
   public static String imageSubCategory="";
    /**
     * Receives the picker's choice. It dismisses the dialog, stores the pick in static fields, and
     * narrows the six dashboard lists to the rows of the first record whose sku equals skuName.
     * The chart arrays and the target list stay as they are, so the stock charts keep showing
     * every record. With no matching record the lists stay empty and each page shows its empty
     * state.
     */
    @Override
    public void CallBack(final int subcategoryskuPosition, final int skuPosition, final String skuName, final String imageSubCategory, final String skuSubName) {
        // Expects the dialog opened by ShowProductList; the pick is only made from inside that
        // dialog.
        dialog.dismiss();
        sku = skuName;
        DashboardMainFragment.subcategoryskuPosition=subcategoryskuPosition;
        DashboardMainFragment.skuSubName=skuSubName;
        DashboardMainFragment.skuPosition=skuPosition;
        DashboardMainFragment.imageSubCategory=imageSubCategory;
        // The filtering runs after this call on the UI thread, which the pages' adapters read.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                kreListSellout.clear();
                stockListInHand.clear();
                storeListSellout.clear();
                accessSelloutstoreList.clear();
                accessSelloutKreList.clear();
                accessStockListInHand.clear();
                // If no dashboard reply has been parsed yet, dashboardModel is null and the loop
                // throws; the exception is swallowed and the lists stay cleared. Unlike
                // allDetailRequest, this filter doesn't sum quantities or touch the charts.
                try {
                    for (int f = 0; f < dashboardModel.getData().length; f++) {
                        // A record whose sku is null throws here and ends the search, leaving the
                        // lists as filled up to that point.
                        if (dashboardModel.getData()[f].getSku().equals(skuName)) {
                            // Stock and accessory stock rows are copied as they are; only the
                            // sell-out rows get "0" defaults for missing figures, as in
                            // allDetailRequest.
                            final Stock_in_hand_data[] stockList = dashboardModel.getData()[f].getStock_in_hand_data();
                            if (stockList != null) {
                                if (!stockList.equals("[]")) {
                                    for (int i = 0; i < stockList.length; i++) {
                                        DashboardModel.Stock_in_hand_data data = stockList[i];
                                        stockListInHand.add(data);
                                    }
                                }
                            }
                            final Are_data[] accessories = dashboardModel.getData()[f].getAre_data();
                            if (accessories != null) {
                                for (int i = 0; i < accessories.length; i++) {
                                    final DashboardModel.Are_data accessories_are_data = accessories[i];
                                    if (accessories_are_data.getK_FTD() == null) {
                                        accessories_are_data.setK_FTD("0");
                                    }
                                    if (accessories_are_data.getK_MTD() == null) {
                                        accessories_are_data.setK_MTD("0");
                                    }
                                    if (accessories_are_data.getK_QTD() == null) {
                                        accessories_are_data.setK_QTD("0");
                                    }
                                    kreListSellout.add(accessories_are_data);
                                }
                            }
                            final Acc_are_data[] accessories_acc = dashboardModel.getData()[f].getAcc_are_data();
                            if (accessories_acc != null) {
                                for (int i = 0; i < accessories_acc.length; i++) {
                                    final Acc_are_data accessories_are_data = accessories_acc[i];
                                    if (accessories_are_data.getK_FTD() == null) {
                                        accessories_are_data.setK_FTD("0");
                                    }
                                    if (accessories_are_data.getK_MTD() == null) {
                                        accessories_are_data.setK_MTD("0");
                                    }
                                    if (accessories_are_data.getK_QTD() == null) {
                                        accessories_are_data.setK_QTD("0");
                                    }
                                    accessSelloutKreList.add(accessories_are_data);
                                }
                            }
                            final Store_data[] storeAccessories = dashboardModel.getData()[f].getStore_data();
                            if (storeAccessories != null) {
                                for (int i = 0; i < storeAccessories.length; i++) {
                                    final Store_data store_accessories_are_data = storeAccessories[i];
                                    if (store_accessories_are_data.getS_FTD() == null) {
                                        store_accessories_are_data.setS_FTD("0");
                                    }
                                    if (store_accessories_are_data.getS_MTD() == null) {
                                        store_accessories_are_data.setS_MTD("0");
                                    }
                                    if (store_accessories_are_data.getS_QTD() == null) {
                                        store_accessories_are_data.setS_QTD("0");
                                    }
                                    storeListSellout.add(store_accessories_are_data);
                                }
                            }
                            final Acc_store_data[] storeAcc = dashboardModel.getData()[f].getAcc_store_data();
                            if (storeAcc != null) {

                                for (int i = 0; i < storeAcc.length; i++) {
                                    final Acc_store_data acc_store_data = storeAcc[i];
                                    if (acc_store_data.getS_FTD() == null) {
                                        acc_store_data.setS_FTD("0");
                                    }
                                    if (acc_store_data.getS_MTD() == null) {
                                        acc_store_data.setS_MTD("0");
                                    }
                                    if (acc_store_data.getS_QTD() == null) {
                                        acc_store_data.setS_QTD("0");
                                    }
                                    accessSelloutstoreList.add(acc_store_data);
                                }
                            }
                            final Accessory_stock_in_hand[] accStockList = dashboardModel.getData()[f].getAccessory_stock_in_hand();
                            if (accStockList != null) {
                                for (int i = 0; i < accStockList.length; i++) {
                                    DashboardModel.Accessory_stock_in_hand data = accStockList[i];
                                    accessStockListInHand.add(data);
                                }
                            }
                            // Only the first matching record is used, so records that repeat a sku
                            // after it are ignored.
                            break;
                        }
                    }
                }catch (Exception e){}
                // The refresh needs a built host view; without it the lists change but no page is
                // told.
                if (rootView != null) {
                    ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The attendance page's leave label is set from the leave field, the
                            // last parsed attendance value; the check uses mMtdTextView, which
                            // attendanceView binds together with that label.
                            if (DashboardMTDAttendanceFragment.mMtdTextView != null) {

                                DashboardMTDAttendanceFragment.dashboard_kre_leave_tv.setText(leave);
                            }
                            // Notifies every dashboard list adapter that exists, then reapplies
                            // each list page's empty state for its current side, in the same order
                            // as the end of allDetailRequest.
                            if (adapter3 != null) {
                                adapter3.notifyDataSetChanged();
                            }
                            if (adapter4 != null) {
                                adapter4.notifyDataSetChanged();
                            }
                            if (adapter2 != null) {
                                adapter2.notifyDataSetChanged();
                            }
                            if (adapter1 != null) {
                                adapter1.notifyDataSetChanged();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (accessStockListadapter != null) {
                                accessStockListadapter.notifyDataSetChanged();
                            }
                            if (DashboardSellOutAccessFragment.tv_empty_view_sellout_access != null) {
                                if (DashboardSellOutAccessFragment.flagSelloutAccess.equals("ISD")) {
                                    if (accessSelloutKreList != null) {
                                        if (accessSelloutKreList.size() < 1) {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                            DashboardSellOutAccessFragment.kre_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                            DashboardSellOutAccessFragment.kre_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (accessSelloutstoreList != null) {
                                        if (accessSelloutstoreList.size() < 1) {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                            DashboardSellOutAccessFragment.store_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                            DashboardSellOutAccessFragment.store_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                            }
                            if (DashboardSellOutFragment.tv_empty_view != null) {
                                if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                                    if (kreListSellout != null) {
                                        if (kreListSellout.size() < 1) {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                            DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                            DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (storeListSellout != null) {
                                        if (storeListSellout.size() < 1) {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                            DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                            DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                            }
                            if (DashboardStockInHandFragment.stock_in_hand_listview != null && stockListInHand != null) {
                                if (stockListInHand.size() < 1) {
                                    DashboardStockInHandFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                    DashboardStockInHandFragment.tv_empty_view.setText("No stock available");
                                    DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                } else {
                                    DashboardStockInHandFragment.tv_empty_view.setVisibility(View.GONE);
                                    DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                }
                            }
                            if (DashboardStockInHandAccessFragment.stock_in_hand_listview_access != null && accessStockListInHand != null) {
                                if (accessStockListInHand.size() < 1) {
                                    DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.VISIBLE);
                                    DashboardStockInHandAccessFragment.tv_empty_view_access.setText("No stock available");
                                    DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.GONE);
                                } else {
                                    DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.GONE);
                                    DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                                }
                            }



                        }
                    });
                }
            }
        });
    }

    @Override
    public void CallBack(String option, int position, String dashboardCategory) {

    }

    @Override
    public void CallBack(String option, int position, String dashboardCategory, String brandOpt) {

    }
    /**
     * Sets the activity toolbar's title to Dashboard through its static field each time this
     * fragment's activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Dashboard");
    }

    /**
     * Shows the attendance and notification menu items while this fragment takes part in preparing
     * the options menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_attendance).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Rows of the target list, one HashMap per target with the keys target, product, achieved and
     * percent, in the order of the reply's target array. It backs adapter5, so it is cleared and
     * refilled in place.
     */
    public static ArrayList<HashMap<String,String>>targetList=new ArrayList<>();
    public static ArrayList<HashMap<String,String>>targetListDuplicate=new ArrayList<>();
    /**
     * pointer_val is the last ISD sell-out gauge value, the MTD total capped at 10.
     */
    public static float pointer_val=0,pointer_val_acc=0;
    /**
     * Number of records in the last successful dashboard reply. It is the length of all four chart
     * arrays and the loop bound of setData1 and setData_acc, and it stays 0 until the first such
     * reply.
     */
    public static int graph_lenth = 0;
    /**
     * Posts the retailer code from the store_id preference together with the user's uniquecode,
     * token and device, and on status "1" rebuilds the target rows and the chart lists. As in
     * allDetailRequest, the reply is handled on the main looper, so its runOnUiThread block runs
     * at once.
     */
    public void targetRequest() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object().key("retailer_code").value(PreferenceConfigration.getPreference("store_id"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is sent when building the body threw.
        if (jsonStringer == null) {
           return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://server.example/api/are/targets", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // targetList backs the target page's adapter, so it is refilled on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<TargetModel>() {
                        }.getType();
                        // A reply Gson maps to null, such as an empty body, makes getStatus throw;
                        // the exception is caught below and nothing changes.
                        TargetModel model = gson.fromJson(response, type);
                        final String responseCode = model.getStatus();
                        final String errorMsg = model.getMessage();
                        // A null status throws in the switch and is caught, leaving every list as
                        // it was.
                        switch (responseCode) {
                            // Status "0" shows the message in a snack bar and "-1" shows it in a
                            // dialog; neither touches the target lists.
                            case "0":
                                ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(errorMsg);
                                    }
                                });
                                break;
                            case "-1":
                                ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.requestDialog(errorMsg);
                                    }
                                });
                                break;
                            case "1":
                                // A null target array throws at tar.length after the lists are
                                // cleared, and a null achievement array throws the same way once
                                // there are targets; the lists then stay empty and the UI refresh
                                // is skipped.
                                TargetModel.Target tar[] = model.getData().getTarget();
                                TargetModel.Achievement[] ach = model.getData().getAchievement();
                                DashboardTargetFragment.labels.clear();
                                DashboardTargetFragment.m_ach.clear();
                                DashboardTargetFragment.m_tar.clear();
                                targetList.clear();
                                targetListDuplicate.clear();

                                // When the target array is empty, the lists above have already
                                // been cleared and nothing is filled. The UI refresh below still
                                // runs: it shows the empty state and "No Target uploaded".
                                if (tar.length > 0) {
                                    for (int i = 0; i < tar.length; i++) {
                                        // Each target starts with empty achieved and percent
                                        // values, which a matching achievement replaces below.
                                        HashMap<String, String> mapval = new HashMap<>();
                                        mapval.put("target", tar[i].getTarget());
                                        mapval.put("product", tar[i].getProduct_category());
                                        mapval.put("achieved", "");
                                        mapval.put("percent", "");
                                        targetList.add(mapval);
                                        DashboardTargetFragment.labels.add(tar[i].getProduct_category());
                                        DashboardTargetFragment.m_tar.add(tar[i].getTarget());
                                    }
                                    // m_ach follows the order of the target array, as m_tar
                                    // does, since setData_target pairs bars by index: each target
                                    // gets the achievement of its product_category below, or 0.
                                    for (int j = 0; j < tar.length; j++) {
                                        DashboardTargetFragment.m_ach.add("0");
                                    }

                                    // Each achievement is matched to every target row with the
                                    // same product_category, so duplicate targets for a product
                                    // each get it, and a later achievement for the same product
                                    // overrides an earlier one. Achievements with no matching
                                    // target row are dropped, and rows or achievements with a null
                                    // product_category are skipped.
                                    for (int i = 0; i < ach.length; i++) {
                                        for (int tp = 0; tp < targetList.size(); tp++) {
                                            String achProd = ach[i].getProduct_category();
                                            String tarProd = targetList.get(tp).get("product");
                                            if (achProd != null && tarProd != null) {
                                                if (tarProd.equals(achProd)) {
                                                    HashMap<String, String> mapValue = new HashMap<>();
                                                    mapValue.put("product", targetList.get(tp).get("product"));
                                                    mapValue.put("target", targetList.get(tp).get("target"));
                                                    mapValue.put("achieved", ach[i].getAchive());
                                                    // percent is achieved divided by target, times 100,
                                                    // as a float string: an achievement of "15" against
                                                    // a target of "20" gives "75.0 %". A value that
                                                    // isn't a number leaves the row without a percent
                                                    // key.
                                                    String tar_val = mapValue.get("target");
                                                    if (tar_val != null) {
                                                        try {
                                                            mapValue.put("percent", ((Float.parseFloat(ach[i].getAchive()) / Float.parseFloat(tar_val)) * 100) + " %");
                                                        } catch (NumberFormatException numberformat) {
                                                        }
                                                    }
                                                    String val = mapValue.get("percent");
                                                    // An achievement of 0 against a non-zero target
                                                    // gives "0.0 %" and 0 of 0 gives "NaN %"; both are
                                                    // shown as "0 %".
                                                    if (val != null && (val.equals("NaN %") || val.equals("0.0 %"))) {
                                                        mapValue.put("percent", "0 %");
                                                    }
                                                    // Removing and re-adding at the same index swaps in
                                                    // the merged row without moving it. Row tp therefore
                                                    // stays aligned with labels, m_tar and m_ach. Targets
                                                    // with no matching achievement keep "" for achieved
                                                    // and percent, and 0 as their bar.
                                                    targetList.remove(tp);
                                                    targetList.add(tp, mapValue);
                                                    DashboardTargetFragment.m_ach.set(tp, ach[i].getAchive());
                                                }
                                            }
                                        }
                                    }
                                }
                                    ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Notifies adapter5, sets the target page's empty
                                            // state and redraws its chart, each step only once
                                            // that page has built the matching view.
                                            if (adapter5 != null) {
                                                adapter5.notifyDataSetChanged();
                                            }
                                            if (DashboardTargetFragment.tv_empty_view_target != null) {
                                                if (targetList.size() < 1) {
                                                    DashboardTargetFragment.tv_empty_view_target.setVisibility(View.VISIBLE);
                                                    DashboardTargetFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                                } else {
                                                    DashboardTargetFragment.tv_empty_view_target.setVisibility(View.GONE);
                                                    DashboardTargetFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            if (DashboardTargetFragment.mChartBar != null) {
                                                DashboardTargetFragment.setData_target();
                                                DashboardTargetFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                DashboardTargetFragment.mChartBar.notifyDataSetChanged();
                                            }
                                            if (targetList.size()==0){
                                                UtilityMethods.ShowSnackBarNotification("No Target uploaded");
                                            }
                                        }
                                    });
                                break;
                            // Any other status is ignored and the target data is left as it was.
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        // Parse failures are only logged; whatever was cleared before the failure
                        // stays cleared.
                        ex.printStackTrace();
                    }
                }});
            }

            // A failed target request is ignored and the target page keeps its previous data.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }
}
