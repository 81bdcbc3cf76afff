/*
 * Shows a swipeable tutorial built from three parallel string arrays, plus one trailing hint page,
 * and on the page at position 3 lets the user tilt the device to preview the guess, correct and
 * wrong screens. onCreateView finds the views, marks the tutorial as visited, starts or stops the
 * particle background, and builds the pager. onPageSelected turns tilt handling on only for
 * position 3. The accelerometer listener, registered in onResume and removed in onPause, maps the
 * z-axis reading to a GuessState at most once per 500 ms. updateRotation applies a state only when
 * it differs from oldGuessState.
 */
package talravex.jan.charades.fragments;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.doctoror.particlesdrawable.ParticlesView;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.GraphicsType;
import talravex.jan.charades.enums.GuessState;
import talravex.jan.charades.models.HowToPlayModel;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.CustomTextView;

public class FragmentHowToPlay extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, SensorEventListener {

    private ParticlesView particleView;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private CustomTextView txtDone;

    //sensors
    private SensorManager sensorManager;
    private Sensor accelerometer;

    //rotation
    private boolean enableRotation = false;
    /**
     * guessState is the latest state read from the sensor; oldGuessState is the last one applied,
     * so repeated identical readings do not call switchImage again.
     */
    private GuessState guessState = GuessState.Unknown;
    private GuessState oldGuessState = GuessState.Unknown;
    /**
     * Start of the 500 ms throttle window in onSensorChanged; reset whenever the user leaves the
     * tilt page.
     */
    private long lastUpdate = System.currentTimeMillis();
    /**
     * Set by the adapter when it inflates position 3; it stays null until that page has been
     * created, and updateRotation checks for that.
     */
    private ImageView imgGlobalIcon;

    private void findViews() {
        ltRoot = view.findViewById(R.id.ltRoot);
        particleView = view.findViewById(R.id.particleView);
        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);
        txtDone = view.findViewById(R.id.txtDone);

        // The tutorial is recorded as visited as soon as the view is built, whether or not the
        // user reaches the last page.
        PreferencesUtil.setVisitTutorial(true);
    }

    public static FragmentHowToPlay newInstance() {
        return new FragmentHowToPlay();
    }

    private void prepareSensors() {
        sensorManager = (SensorManager)requireContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0); //getting only one accelerometer
    }

    private void setListeners() {
        txtDone.setOnClickListener(this);
    }

    private void setViewpager() {
        final ArrayList<HowToPlayModel> array = new ArrayList<>();
        final String[] arrayTitle = getResources().getStringArray(R.array.howtoplay_title_array);
        final String[] arrayDesc = getResources().getStringArray(R.array.howtoplay_desc_array);
        final String[] arrayImgId = getResources().getStringArray(R.array.howtoplay_img_array);

        // The title array sets the slide count, so the description and image arrays need at least
        // as many entries, matched by index.
        for (int i = 0; i < arrayTitle.length; i++) {
            final String title = arrayTitle[i];
            final String desc = arrayDesc[i];
            final String imgId = arrayImgId[i];
            // Turns a drawable name from the string array into a resource id; getIdentifier
            // returns 0 when no drawable has that name.
            final int id = getResources().getIdentifier(imgId, "drawable", requireContext().getPackageName());

            array.add(new HowToPlayModel(title, desc, id));
        }

        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(array);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Attached after the adapter is set so the indicator counts every page, including the
        // extra hint page.
        indicator.setViewPager(viewPager);
    }

    private void updateRotation() {
        // Posted through runOnUiThread so the image and color changes run on the main thread,
        // whichever callback called this method.
        requireActivity().runOnUiThread(() -> {
            if (enableRotation) { //is rotation enabled
                if (guessState == GuessState.Guess && oldGuessState != GuessState.Guess) { //guess state
                    oldGuessState = GuessState.Guess;
                    if (imgGlobalIcon != null) {
                        switchImage(imgGlobalIcon, R.drawable.howtoplay_4, R.color.bg_neutral);
                    }
                } else if (guessState == GuessState.Correct && oldGuessState != GuessState.Correct) { //yes state
                    oldGuessState = GuessState.Correct;
                    if (imgGlobalIcon != null) {
                        switchImage(imgGlobalIcon, R.drawable.howtoplay_4_yes, R.color.bg_correct);
                    }
                } else if (guessState == GuessState.Wrong && oldGuessState != GuessState.Wrong) { //no state
                    oldGuessState = GuessState.Wrong;
                    if (imgGlobalIcon != null) {
                        switchImage(imgGlobalIcon, R.drawable.howtoplay_4_no, R.color.bg_wrong);
                    }
                }
            } else { //not on the rotation slide
                if (imgGlobalIcon != null) {
                    switchImage(imgGlobalIcon, R.drawable.howtoplay_4, R.color.bg_neutral);
                } else {
                    switchBgColor(R.color.app_bg);
                }
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtDone) {
            closeFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_how_to_play, container, false);
        findViews();
        setListeners();
        prepareSensors();
        updateGraphics();
        setViewpager();
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must match the position the adapter stores in imgGlobalIcon.
        if (position == 3) { //the position for the rotate to guess/win/lose
            enableRotation = true;
        } else {
            enableRotation = false;
            // Clearing both states means that returning to page 3 applies the first new reading,
            // even if it equals the state shown before.
            guessState = GuessState.Unknown;
            oldGuessState = GuessState.Unknown;
            // Restarting the window makes the first tilt reading on page 3 wait a full 500 ms
            // after the page change.
            lastUpdate = System.currentTimeMillis();
        }
        updateRotation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so no sensor events arrive while the fragment is
        // paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL); //we use NORMAL delay
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enableRotation) {
            return;
        }

        final long currentTime = System.currentTimeMillis();
        // values[2] is acceleration along the screen's z axis. Lying face up reads about +9.8,
        // which is above 8, so the state becomes Correct. Face down gives about -9.8 and Wrong.
        // Held upright, z is near 0 and the state becomes Guess.
        if (event.values[2] > 8) {
            // Readings inside the 500 ms window are ignored, so a brief wobble cannot flip the
            // state. An accepted reading restarts the window even if the state is unchanged.
            if ((currentTime - lastUpdate) > 500) {
                lastUpdate = currentTime;
                guessState = GuessState.Correct;
            }
        } else if (event.values[2] < -8) {
            if ((currentTime - lastUpdate) > 500) {
                lastUpdate = currentTime;
                guessState = GuessState.Wrong;
            }
        } else {
            if ((currentTime - lastUpdate) > 500) {
                lastUpdate = currentTime;
                guessState = GuessState.Guess;
            }
        }
        // Called on every event, but oldGuessState stops updateRotation from switching the image
        // for an unchanged state.
        updateRotation();
    }

    @Override
    public void updateGraphics() {
        final GraphicsType graphicsType = PreferencesUtil.getGraphics();
        // Any other GraphicsType value leaves the particle animation as it is.
        if (graphicsType == GraphicsType.Low) {
            particleView.stop();
        } else if (graphicsType == GraphicsType.High) {
            particleView.start();
        }
    }

    private class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private final ArrayList<HowToPlayModel> array;

        private ViewPagerAdapter(ArrayList<HowToPlayModel> array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            // With five titles there are six pages, and position 5, which equals array.size(), is
            // the hint page.
            return array.size() + 1; //+1 for the last slide
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (position != array.size()) { //default slide
                view = inflater.inflate(R.layout.pager_howtoplay, null);

                final ImageView imgIcon = view.findViewById(R.id.imgIcon);
                // The same index onPageSelected treats as the tilt page. Keeping this view lets
                // updateRotation change its image.
                if (position == 3) { //the image used for global image for rotated
                    imgGlobalIcon = imgIcon;
                }

                final TextView txtTitle = view.findViewById(R.id.txtTitle);
                final TextView txtDesc = view.findViewById(R.id.txtDesc);

                final HowToPlayModel model = array.get(position);
                txtTitle.setText(model.getTitle());
                txtDesc.setText(model.getDesc());
                imgIcon.setImageResource(model.getImgId());
            } else { //hint slide
                view = inflater.inflate(R.layout.pager_howtoplay_hint, null);
            }

            // The pager needs the page inside the container before instantiateItem returns it as
            // the page key.
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the adapter is
            // notified, so pages are rebuilt.
            return POSITION_NONE;
        }
    }
}
