/*
 * Shows a credits list that scrolls by itself, with a close button and a button that opens a
 * chooser for writing a support email. onCreateView builds everything in a fixed order: findViews
 * creates the layout manager, setListeners installs the touch and scroll listeners, setList
 * attaches the adapter, and startScroll creates the auto-scroll helper and posts a synthetic move
 * event to start it. The touch listener, the scroll listener and onPause/onResume all share that
 * helper. Taps on links inside credit items reach onLinkClick and open through visitUrl.
 */
package talravex.jan.charades.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.CreditsAdapter;
import talravex.jan.charades.interfaces.ClickableSpanListener;
import talravex.jan.charades.utils.RecyclerViewAutoScrollHelper;

public class FragmentAbout extends BaseFragment implements View.OnClickListener, ClickableSpanListener {

    //------------------------------------------------------------------------------------------
    // Members. FragmentAbout
    //------------------------------------------------------------------------------------------
    private LinearLayoutManager ltManager;
    /**
     * Null until startScroll; the touch listener is installed earlier but only reads this field
     * when an event arrives, by which point startScroll has run.
     */
    private RecyclerViewAutoScrollHelper autoScrollHelper;

    //------------------------------------------------------------------------------------------
    // Bind view. FragmentAbout
    //------------------------------------------------------------------------------------------
    private ImageView imgClose;
    private RecyclerView recyclerView;
    private FloatingActionButton fabBtn;
    /**
     * While true, an idle list does not restart auto-scroll. It becomes false when a finger lifts,
     * and from then on every return to idle restarts it.
     */
    private boolean mActionDown = true;

    //------------------------------------------------------------------------------------------
    // Find Views. FragmentAbout
    //------------------------------------------------------------------------------------------
    private void findViews() {
        // ltRoot is the inherited field, set here so the base class's background helpers can use
        // it.
        ltRoot = view.findViewById(R.id.ltRoot);
        imgClose = view.findViewById(R.id.imgClose);
        fabBtn = view.findViewById(R.id.fabBtn);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The manager is also kept in ltManager because startScroll hands it to the helper.
        recyclerView.setLayoutManager(ltManager = new LinearLayoutManager(getActivity()));
    }

    private void forceScroll() {
        // A fake ACTION_MOVE at the list's x and at y -1, just outside its top edge, with the
        // current time as both down and event time. Passing it to the helper makes it scroll as if
        // a finger were held there.
        MotionEvent ev = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_MOVE, recyclerView.getX(), -1, 0);
        // The event goes straight to the helper, not through the touch listener, so mActionDown
        // stays as it was.
        autoScrollHelper.onTouch(recyclerView, ev);
    }

    //------------------------------------------------------------------------------------------
    // Instantiate class. FragmentAbout
    //------------------------------------------------------------------------------------------
    public static FragmentAbout newInstance() {
        return new FragmentAbout();
    }

    //------------------------------------------------------------------------------------------
    // Manage Email sending. FragmentAbout
    //------------------------------------------------------------------------------------------
    private void sendEmail() {
        new ShareCompat.IntentBuilder(requireActivity())
                .setType("message/rfc822")
                .addEmailTo("support@mail.example")
                .setSubject(getString(R.string.appname_title))
                .setText(getString(R.string.email_test))
                .setChooserTitle(getString(R.string.email_chooser))
                .startChooser();
    }

    private void setList() {
        CreditsAdapter adapter = new CreditsAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        // The adapter reports link taps to this fragment through onLinkClick.
        adapter.setListener(this);
    }

    //------------------------------------------------------------------------------------------
    // Set click listener. FragmentAbout
    //------------------------------------------------------------------------------------------
    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        fabBtn.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        // Records finger down and finger up, then passes every event to the helper and returns its
        // result, so the helper decides whether the event is consumed.
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mActionDown = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mActionDown = false;
            }
            return autoScrollHelper.onTouch(v, event);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once the user has let go and the list comes to rest, the fake move starts the
                // automatic scroll again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mActionDown) {
                    forceScroll();
                }
            }
        });
    }

    private void startScroll() {
        autoScrollHelper = new RecyclerViewAutoScrollHelper(recyclerView, ltManager);
        autoScrollHelper.setEnabled(true);
        // Both ramps take 5000 ms, and minimum and maximum velocity are equal (0 across, 500 down
        // the list), so the list eases up to one steady speed.
        autoScrollHelper.setRampUpDuration(5000);
        autoScrollHelper.setRampDownDuration(5000);
        autoScrollHelper.setMaximumVelocity(0, 500);
        autoScrollHelper.setMinimumVelocity(0, 500);
        autoScrollHelper.setEdgeType(RecyclerViewAutoScrollHelper.EDGE_TYPE_OUTSIDE);
        // Posted, so the fake event arrives after the list has been laid out.
        recyclerView.post(() -> forceScroll());
    }

    //------------------------------------------------------------------------------------------
    // Overriden methods. FragmentAbout
    //------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.imgClose) {
            // closeFragment plays the click sound itself, so only the email button calls
            // playBtnPress here.
            closeFragment();
        } else if (viewId == R.id.fabBtn) {
            playBtnPress();
            sendEmail();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view field must be set before findViews, which searches inside it.
        view = inflater.inflate(R.layout.fragment_about, container, false);
        findViews();
        setListeners();
        setList();
        startScroll();

        return view;
    }

    @Override
    public void onLinkClick(@NonNull String link) {
        playBtnPress();
        visitUrl(link.replaceFirst("<url>", "").replaceFirst("</url>", ""));
    }

    @Override
    public void onPause() {
        // Stops auto-scroll while the screen is not in the foreground; onCreateView has already
        // created the helper by the time onPause runs.
        autoScrollHelper.setEnabled(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the helper is already enabled by startScroll, so this call only
        // matters after a pause.
        autoScrollHelper.setEnabled(true);
    }
}
