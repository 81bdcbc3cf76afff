/*
 * Lets the player earn coins four ways on one screen: buying coin packs through Google Play
 * Billing, sharing to Facebook, sharing to Twitter, and watching a rewarded video. onCreateView
 * binds the views, sets up the click handlers, connects billing, registers the Facebook callback
 * and then draws the current state. A purchase goes from startPurchase, which records the chosen
 * SKU, to purchasesUpdatedListener, which passes only matching purchases to handlePurchase; that
 * method consumes the purchase, then credits coins by SKU and quantity and acknowledges it. Every
 * reward path ends in incrementBonus, which stores the coins in PreferencesUtil and animates the
 * counter, while updateViews reads the stored share flags to hide share offers already used.
 */
package talravex.jan.charades.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import logging.Logger;
import talravex.jan.charades.R;
import talravex.jan.charades.enums.GamesEventType;
import talravex.jan.charades.enums.ShareType;
import talravex.jan.charades.utils.AnalyticsUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.CustomButton;
import talravex.jan.charades.views.CustomTextView;

/**
 * Depends on inherited BaseFragment members such as view, ltRoot, handler, TWITTER_REQUEST,
 * displayInfo, playBtnPress and displayRewardedVideo, none of which are declared here.
 */
public class FragmentBuyCoins extends BaseFragment {

    /**
     * Variables
     */

    private View delFb;
    private View delTwitter;
    private ImageView imgClose;
    private PulsatorLayout pulsatorFb;
    private PulsatorLayout pulsatorTwitter;
    private PulsatorLayout pulsatorAds;
    private LinearLayout ltFb;
    private LinearLayout ltTwitter;

    private CustomButton btnBuyFb;
    private CustomButton btnBuyTwitter;
    private CustomButton txtBuy100Coins;
    private CustomButton txtBuy500Coins;
    private CustomButton txtBuy1000Coins;
    private CustomButton txtBuy5000Coins;
    private CustomButton txtBuy10000Coins;
    private CustomButton txtBuy20000Coins;
    private CustomButton txtBuy50000Coins;
    private CustomButton txtBuy100000Coins;
    private CustomButton txtBuy200000Coins;
    private CustomButton txtBuy500000Coins;
    private CustomButton txtBuy999999Coins;
    private CustomButton btnBuyAds;

    private CustomTextView txtCoins;
    private CustomTextView txtPriceAds;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Records which share flow was started last, so onActivityResult grants the Twitter reward
     * only after a Twitter share; it starts as Unknown.
     */
    private ShareType shareType = ShareType.Unknown;

    /**
     * Pixel size of coins_txt_dim, used in updateCoins as the slide distance: the counter slides
     * out to minus half of it and back in from plus half of it.
     */
    private int width;

    private BillingClient billingClient;
    /**
     * SKU of the billing flow launched most recently; it stays null until the first launch, and
     * equalsIgnoreCase(null) returns false, so no purchase update is handled before then.
     */
    private String lastPurchaseString = null;

    /**
     * Set in handlePurchase and read later by the consume callback, which uses this field rather
     * than its own parameter.
     */
    private Purchase lastPurchase;

    /**
     * Filled asynchronously once billing setup succeeds; while it is null or empty, startPurchase
     * launches nothing.
     */
    private List<SkuDetails> skuDetailsList;

    /**
     * Response code 0 is the billing library's OK code; any other code, or a null list, is ignored
     * here.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener =
        (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == 0) {
                if (purchases != null) {
                    // Only purchases that contain the SKU last launched are handled; the break
                    // stops the SKU loop after the first match so one purchase is handled once,
                    // but later purchases in the list are still checked.
                    for (Purchase p: purchases) {
                        for (String sku: p.getSkus()) {
                            if (sku.equalsIgnoreCase(lastPurchaseString)) {
                                handlePurchase(p);
                                break;
                            }
                        }
                    }
                }
            }
        };


    /**
     * Initialization functions
     */

    private void findViews() {
        // Needs the inflated view, so onCreateView calls this first, before any other setup method
        // touches these fields.
        ltRoot = view.findViewById(R.id.ltRoot);
        delFb = view.findViewById(R.id.delFb);
        delTwitter = view.findViewById(R.id.delTwitter);
        imgClose = view.findViewById(R.id.imgClose);
        pulsatorFb = view.findViewById(R.id.pulsatorFb);
        pulsatorTwitter = view.findViewById(R.id.pulsatorTwitter);
        pulsatorAds = view.findViewById(R.id.pulsatorAds);
        ltFb = view.findViewById(R.id.ltFb);
        ltTwitter = view.findViewById(R.id.ltTwitter);
        btnBuyFb = view.findViewById(R.id.btnBuyFb);
        btnBuyTwitter = view.findViewById(R.id.btnBuyTwitter);
        txtBuy100Coins = view.findViewById(R.id.txtBuy100Coins);
        txtBuy500Coins = view.findViewById(R.id.txtBuy500Coins);
        txtBuy1000Coins = view.findViewById(R.id.txtBuy1000Coins);
        txtBuy5000Coins = view.findViewById(R.id.txtBuy5000Coins);
        txtBuy10000Coins = view.findViewById(R.id.txtBuy10000Coins);
        txtBuy20000Coins = view.findViewById(R.id.txtBuy20000Coins);
        txtBuy50000Coins = view.findViewById(R.id.txtBuy50000Coins);
        txtBuy100000Coins = view.findViewById(R.id.txtBuy100000Coins);
        txtBuy200000Coins = view.findViewById(R.id.txtBuy200000Coins);
        txtBuy500000Coins = view.findViewById(R.id.txtBuy500000Coins);
        txtBuy999999Coins = view.findViewById(R.id.txtBuy999999Coins);

        btnBuyAds = view.findViewById(R.id.btnBuyAds);
        txtCoins = view.findViewById(R.id.txtCoins);
        txtPriceAds = view.findViewById(R.id.txtPriceAds);
    }

    private void initData() {
        // Formats the label with 30, the same number of coins that rewardedAdsSuccess grants.
        txtPriceAds.setText(String.format(Locale.getDefault(), getString(R.string.buy_coins_ads), 30));
        width = getResources().getDimensionPixelSize(R.dimen.coins_txt_dim);
        // All three pulsators start here; updateViews stops the Facebook and Twitter ones once
        // that share has been done.
        pulsatorFb.start();
        pulsatorTwitter.start();
        pulsatorAds.start();
    }

    /**
     * Init in app purchases
     */
    private void initInApp() {
        // Any exception thrown while building or connecting is caught and ignored, so the screen
        // still opens; in that case updatePrices never runs and the buttons keep their layout
        // text.
        try {
            // Pending purchases are enabled, and handlePurchase returns early on any purchase that
            // is not yet in the PURCHASED state.
            billingClient = BillingClient
                .newBuilder(requireContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // These eleven SKU strings must match those in setListeners, updatePrices and
                    // handlePurchase, or a button gets no price, no purchase or no coins.
                    if (billingResult.getResponseCode() == 0) { // OK
                        List<String> skuList = new ArrayList<>();
                        skuList.add("buy_coins_100");
                        skuList.add("buy_coins_500");
                        skuList.add("buy_coins_1000");
                        skuList.add("buy_coins_5000");
                        skuList.add("buy_coins_10000");
                        skuList.add("buy_coins_20000");
                        skuList.add("buy_coins_50000");
                        skuList.add("buy_coins_100000");
                        skuList.add("buy_coins_200000");
                        skuList.add("buy_coins_500000");
                        skuList.add("buy_coins_999999");

                        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                        // "inapp" requests one-time products, as opposed to subscriptions.
                        skuDetailsParamsBuilder.setSkusList(skuList).setType("inapp");
                        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                            (result, skus) -> {
                                // Stored before updatePrices runs, and startPurchase later
                                // searches this same list by SKU.
                                skuDetailsList = skus;
                                updatePrices();
                            });
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
        catch (Exception e) {

        }
    }

    /**
     * Init buttons and touch listeners
     */
    private void setListeners() {
        //Setup button close
        imgClose.setOnClickListener(v -> closeFragment());

        //Setup button FB
        btnBuyFb.setOnClickListener(v -> {
            playBtnPress();
            shareFb();
        });

        //Setup button Twitter
        btnBuyTwitter.setOnClickListener(v -> {
            playBtnPress();
            shareTwitter();
        });

        //Setup button buy 100 coins
        txtBuy100Coins.setOnClickListener(v -> startPurchase("buy_coins_100"));

        //Setup button buy 500 coins
        txtBuy500Coins.setOnClickListener(v -> startPurchase("buy_coins_500"));

        //Setup button buy 1000 coins
        txtBuy1000Coins.setOnClickListener(v -> startPurchase("buy_coins_1000"));

        //Setup button buy 5000 coins
        txtBuy5000Coins.setOnClickListener(v -> startPurchase("buy_coins_5000"));

        //Setup button buy 10000 coins
        txtBuy10000Coins.setOnClickListener(v -> startPurchase("buy_coins_10000"));

        //Setup button buy 20000 coins
        txtBuy20000Coins.setOnClickListener(v -> startPurchase("buy_coins_20000"));

        //Setup button buy 50000 coins
        txtBuy50000Coins.setOnClickListener(v -> startPurchase("buy_coins_50000"));

        //Setup button buy 100000 coins
        txtBuy100000Coins.setOnClickListener(v -> startPurchase("buy_coins_100000"));

        //Setup button buy 200000 coins
        txtBuy200000Coins.setOnClickListener(v -> startPurchase("buy_coins_200000"));

        //Setup button buy 500000 coins
        txtBuy500000Coins.setOnClickListener(v -> startPurchase("buy_coins_500000"));

        //Setup button buy 999999 coins
        txtBuy999999Coins.setOnClickListener(v -> startPurchase("buy_coins_999999"));

        //Setup button buy ads
        btnBuyAds.setOnClickListener(v -> {
            playBtnPress();
            // The outcome of the video comes back through rewardedAdsSuccess or rewardedAdsFailed
            // below.
            displayRewardedVideo();
        });
    }

    /**
     * Creates a new instance of the fragment
     *
     * @return FragmentBuyCoins instance
     */
    public static FragmentBuyCoins newInstance() {
        return new FragmentBuyCoins();
    }

    /**
     * Prepare share to Facebook
     */
    private void prepareShare() {
        // onActivityResult calls this manager every time, so it must be created before any result
        // arrives; onCreateView runs this method during setup.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                // A completed Facebook share gives 10 coins without setting the unlocked-app flag,
                // and the stored share flag makes updateViews hide the offer.
                incrementBonus(10, false);
                PreferencesUtil.setShareFb(true);
                unlockAchievement(GamesEventType.SHARE_VIA_FACEBOOK);
                AnalyticsUtils.logShareFacebook(getContext());
                updateViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    /**
     * Share to Facebook
     */
    private void shareFb() {
        // The message starts as no_connection and changes to fb_no_available once the network
        // check passes, so the single displayInfo call reports whichever step failed; for example,
        // online but with canShow false shows fb_no_available.
        int msgResId = R.string.no_connection;
        if (isNetworkAvailable()) {
            msgResId = R.string.fb_no_available;
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                // Set before the dialog is shown, so a later onActivityResult does not treat this
                // as a Twitter share.
                shareType = ShareType.Facebook;
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.charades"))
                        .build();
                // Returning here skips the error message; the reward arrives later through the
                // callback registered in prepareShare.
                shareDialog.show(content);
                return;
            }
        }
        displayInfo(getString(msgResId));
    }

    /**
     * Share to Twitter
     */
    private void shareTwitter() {
        if (isNetworkAvailable()) {
            // Set before the composer starts, because onActivityResult only credits Twitter while
            // shareType is Twitter.
            shareType = ShareType.Twitter;
            TweetComposer.Builder builder = new TweetComposer.Builder(requireActivity())
                    .text(getString(R.string.appname) + " (https://play.google.com/store/apps/details?id=com.example.charades) - " + getString(R.string.fb_share_desc))
                    .image(Uri.parse("android.resource://com.example.charades/drawable/ic_launcher"));
            // The result returns through onActivityResult with TWITTER_REQUEST, where RESULT_OK
            // triggers the reward.
            startActivityForResult(builder.createIntent(), TWITTER_REQUEST);
        }
        else {
            displayInfo(getString(R.string.no_connection));
        }
    }

    /**
     * Start purchase
     * @param sku SKU
     */
    private void startPurchase(String sku) {
        playBtnPress();
        if (isNetworkAvailable()) {
            // Searches case-insensitively through all entries; if several matched, the last one
            // would win.
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                SkuDetails skuDetails = null;
                for (SkuDetails d: skuDetailsList) {
                    if (d.getSku().equalsIgnoreCase(sku)) {
                        skuDetails = d;
                    }
                }
                if (skuDetails != null) {
                    // Must be set before launching, because purchasesUpdatedListener accepts only
                    // purchases containing this SKU.
                    lastPurchaseString = sku;
                    BillingFlowParams flowParams =
                        BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient
                            .launchBillingFlow(requireActivity(), flowParams);
                }
            }
        }
        else {
            displayInfo(R.string.no_connection);
        }
    }

    /**
     * Update coins value via animation or setting value
     *
     * @param animation Use animation flag
     */
    private void updateCoins(boolean animation) {
        // Runs in two 200 ms phases: fade out while sliding to -width/2, then update the text,
        // jump to +width/2 and slide back to 0 while fading in. With width 100 px the counter
        // moves to -50, jumps to +50 and returns to 0, taking 400 ms in all.
        if (animation) {
            txtCoins
                    .animate()
                    .setDuration(200)
                    .alphaBy(1F)
                    .translationXBy(0)
                    .alpha(0)
                    .translationX(-width / 2F)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The new number is written while the counter is invisible, between
                            // the two phases.
                            updateViews();
                            txtCoins.setTranslationX(width / 2F);
                            // The second animation sets an empty listener because a view's
                            // ViewPropertyAnimator keeps its listener between animate() calls;
                            // without it, this onAnimationEnd would run again when the second
                            // phase ends and start the cycle over.
                            txtCoins
                                    .animate()
                                    .setDuration(200)
                                    .alpha(1)
                                    .translationX(0)
                                    .setListener(new AnimatorListenerAdapter() {

                                    })
                                    .start();
                        }
                    })
                    .start();
        }
        else {
            // Used for the first draw in onCreateView, where the value is set at once.
            updateViews();
        }
    }

    /**
     * Updates prices bindings for all items
     */
    private void updatePrices() {
        // Stays null until the SKU query returns, so calls before then change nothing.
        if (skuDetailsList != null) {
            // The button text changes are posted through the inherited handler rather than made
            // directly in the billing callback.
            handler.post(() -> {
                for (SkuDetails skuDetails : skuDetailsList) {
                    // A returned SKU that matches none of the eleven names leaves this null and is
                    // skipped.
                    TextView txtCoin = null;
                    if (skuDetails.getSku().equalsIgnoreCase("buy_coins_100")) {
                        txtCoin = txtBuy100Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_500")) {
                        txtCoin = txtBuy500Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_1000")) {
                        txtCoin = txtBuy1000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_5000")) {
                        txtCoin = txtBuy5000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_10000")) {
                        txtCoin = txtBuy10000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_20000")) {
                        txtCoin = txtBuy20000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_50000")) {
                        txtCoin = txtBuy50000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_100000")) {
                        txtCoin = txtBuy100000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_200000")) {
                        txtCoin = txtBuy200000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_500000")) {
                        txtCoin = txtBuy500000Coins;
                    }
                    else if (skuDetails.getSku().equalsIgnoreCase("buy_coins_999999")) {
                        txtCoin = txtBuy999999Coins;
                    }
                    if (txtCoin != null) {
                        // The formatted price from the store replaces the button's label text.
                        txtCoin.setText(skuDetails.getPrice());
                    }
                }
            });
        }
    }

    /**
     * Update views according to status
     */
    private void updateViews() {
        // Views are only ever hidden here, never shown again, so a stored share flag removes that
        // offer for good.
        if (PreferencesUtil.getShareFb()) {
            ltFb.setVisibility(View.GONE);
            delFb.setVisibility(View.GONE);
            // Stops the animation only while it is visible, since the pulsator itself is not
            // hidden here.
            if (pulsatorFb.getVisibility() == View.VISIBLE) {
                pulsatorFb.stop();
            }
        }

        if (PreferencesUtil.getShareTwitter()) {
            ltTwitter.setVisibility(View.GONE);
            delTwitter.setVisibility(View.GONE);
            if (pulsatorTwitter.getVisibility() == View.VISIBLE) {
                pulsatorTwitter.stop();
            }
        }

        // The counter always shows the total stored in preferences, not a value kept in this
        // class.
        txtCoins.setText(String.valueOf(PreferencesUtil.getCoins()));
    }

    /**
     * Handles the purchase: consumes it, rewards the bought coins and acknowledges it
     *
     * @param purchase Purchase to be handled
     */
    void handlePurchase(Purchase purchase) {
        // Pending or other non-final states return here without consuming the purchase or granting
        // coins.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        lastPurchase = purchase;
        ConsumeParams consumeParams =
            ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // The rest of the handling runs in this callback, after the store has answered the consume
        // request.
        ConsumeResponseListener listener = (billingResult, outToken) -> {
            Logger.log("Info handle %s", billingResult.getDebugMessage());
            handler.post(() -> {
                // Coins are granted only when consumption succeeds (code 0); consuming also lets
                // the same SKU be bought again.
                if (billingResult.getResponseCode() == 0) {
                    if (lastPurchase != null) {
                        // Each SKU is credited as its pack size times the purchase quantity; for
                        // example, buy_coins_500 with quantity 3 adds 1500 coins.
                        for (String sku: lastPurchase.getSkus()) {
                            switch (sku) {
                                case "buy_coins_100": {
                                    // Passing true also sets the unlocked-app flag, which only
                                    // purchases do.
                                    incrementBonus(100 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_100");
                                    break;
                                }
                                case "buy_coins_500": {
                                    incrementBonus(500 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_500");
                                    break;
                                }
                                case "buy_coins_1000": {
                                    incrementBonus(1000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_1000");
                                    break;
                                }
                                case "buy_coins_5000": {
                                    incrementBonus(5000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_5000");
                                    break;
                                }
                                case "buy_coins_10000": {
                                    incrementBonus(10000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_10000");
                                    break;
                                }
                                case "buy_coins_20000": {
                                    incrementBonus(20000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_20000");
                                    break;
                                }
                                case "buy_coins_50000": {
                                    incrementBonus(50000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_50000");
                                    break;
                                }
                                case "buy_coins_100000": {
                                    incrementBonus(100000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_100000");
                                    break;
                                }
                                case "buy_coins_200000": {
                                    incrementBonus(200000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_200000");
                                    break;
                                }
                                case "buy_coins_500000": {
                                    incrementBonus(500000 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_500000");
                                    break;
                                }
                                case "buy_coins_999999": {
                                    incrementBonus(999999 * (lastPurchase.getQuantity()), true);
                                    AnalyticsUtils.logBuyCoins(getContext(), "buy_coins_999999");
                                    break;
                                }
                            }
                        }

                        // Acknowledges by the same token once coins are granted; the result is
                        // only logged and does not change the coins.
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(lastPurchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResultAcknowledge ->
                            Logger.log("acknowledgePurchase " + billingResultAcknowledge.getResponseCode() + ", debug: " + billingResultAcknowledge.getDebugMessage()));
                    }
                }
            });
        };

        // Starts the consume request; the callback above runs only after it has finished.
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Increment bonus points and update views
     *
     * @param reward      Reward points count
     * @param unlockedApp If app was unlocked
     */
    protected void incrementBonus(int reward, boolean unlockedApp) {
        // Only purchases pass true; share and ad rewards leave the unlocked-app flag unchanged.
        if (unlockedApp) {
            PreferencesUtil.setUnlockedApp(true);
        }
        // The coins are stored before the message and the animation, so updateViews, which runs
        // inside updateCoins, already reads the new total.
        PreferencesUtil.addCoins(reward);
        displayInfo(String.format(getString(R.string.bonus_points), reward));

        // Reports the new coins through the inherited submitEarnedCoins after they are stored
        // locally.
        submitEarnedCoins();

        updateCoins(true);
    }


    /**
     * Result for onActivityResult function
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Data delivered
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, so a result from the share
        // dialog reaches the callback registered in prepareShare.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (shareType == ShareType.Twitter) {
            // Grants the reward only for the Twitter request code with RESULT_OK; a cancelled
            // composer grants nothing.
            if (requestCode == TWITTER_REQUEST && resultCode == Activity.RESULT_OK) {
                PreferencesUtil.setShareTwitter(true);
                unlockAchievement(GamesEventType.SHARE_VIA_TWITTER);
                AnalyticsUtils.logShareTwitter(getContext());
                // Hides the Twitter offer at once; incrementBonus then calls updateViews again at
                // the end of the counter animation.
                updateViews();
                incrementBonus(10, false);
            }
        }
    }

    /**
     * Create view
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup order matters: views must be bound before they are used, listeners set,
        // billing and Facebook prepared, and only then is the state drawn without animation.
        view = inflater.inflate(R.layout.fragment_buy_coins, container, false);
        findViews();
        initData();
        setListeners();
        initInApp();
        prepareShare();
        updateViews();
        updateCoins(false);
        return view;
    }

    /**
     * Rewarded ads failed, display error
     */
    @Override
    public void rewardedAdsFailed() {
        // Shows an error only; no coins are granted.
        displayInfo(R.string.coins_add_adserror);
    }

    /**
     * Rewarded ads were watched, increment bonus
     */
    @Override
    public void rewardedAdsSuccess() {
        // Grants 30 coins, the number shown on the ad price label in initData, without setting the
        // unlocked-app flag.
        AnalyticsUtils.logWatchAd(getContext());
        incrementBonus(30, false);
    }

}
