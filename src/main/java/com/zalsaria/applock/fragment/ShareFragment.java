/*
 * Shows the app-sharing screen. onCreateView inflates the layout, has ButterKnife attach the click
 * handlers, and fills in the installed version name. Each tap goes to shareMessage, which picks a
 * channel by the tapped view's id, logs the choice to analytics and launches an intent. For
 * app-specific channels, initShareIntent looks for an installed plain-text share target whose
 * package or activity name contains a given fragment, and most channels open a web page instead
 * when none is found. onResume marks this screen's item as current in the hosting
 * MainDrawerActivity1.
 */
package com.zalsaria.applock.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;

import java.util.List;

public class ShareFragment extends BaseFragment {
    /**
     * Used as the subject extra for the app-targeted shares and for the web mail fallback; the
     * "more" option uses the SMS body as its subject instead.
     */
    String subject = "AppLock";

    /**
     * The cast throws a ClassCastException if the fragment is hosted by any other activity type.
     */
    @Override
    public void onResume() {
        ((MainDrawerActivity1) mActivity).assignCurrentCheckItem(MainDrawerActivity1.ITEM_SHARE);
        super.onResume();
    }
    /**
     * Returns a send intent pinned to the first matching activity, or null when no activity
     * handles plain-text sends or none matches. Both names are lowercased before matching but type
     * is not, so type must be given in lowercase, and every caller here does that. For example,
     * type "mail" would match a package named "org.example.mailapp". Setting the package skips the
     * system chooser.
     */
    private Intent initShareIntent(String type, String subject, String text) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // gets the list of activities that can handle the share intent.
        List<ResolveInfo> resInfo = mActivity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // The first match wins, so when several activities match, the order returned by
                // the package manager decides which one opens.
                if (info.activityInfo.packageName.toLowerCase().contains(type) ||
                        info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return null;

            return share;
        }
        return null;
    }

    /**
     * All seven ids share this handler, and the switch on the view id chooses the channel.
     */
    @OnClick({R.id.txt_share_sms, R.id.ic_share_whatsapp, R.id.ic_share_fb, R.id.ic_share_gmail, R.id.ic_share_twitter, R.id.ic_share_google, R.id.ic_share_more})
    public void shareMessage(View view) {
        String messageText = getString(R.string.playstore_link);
        // Only the SMS and "more" paths use this body, which puts a fixed line before the store
        // link.
        String smsBody = "Download SnapLock Now \n" + messageText;
        String downloadText = getString(R.string.txt_download_app);
        // The fade animation starts on the tapped view before any intent is launched, including on
        // paths that launch nothing.
        view.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha));
        switch (view.getId()) {
            case R.id.txt_share_sms:
                analyticsTrackerSetAction("Share via message clicked");
                // The first attempt opens the messaging app by MIME type. If starting it throws,
                // the catch retries with an smsto: URI that has a blank recipient, and an
                // exception from that retry is not caught here.
                try {
                    // Create the intent.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
// Set the message text.
                    sendIntent.putExtra("sms_body", smsBody);
// Set the MIME type
                    sendIntent.setType("vnd.android-dir/mms-sms");
// Launch the Activity.
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.putExtra("sms_body", smsBody);
                    intent.setData(Uri.parse("smsto:" + Uri.encode("")));
                    startActivity(intent);
                }


                break;
            case R.id.ic_share_whatsapp:
                analyticsTrackerSetAction("Share via Whatsapp clicked");
                // This channel has no web fallback, so when no matching app is installed the tap
                // only logs the event and plays the animation.
                Intent shareIntent = initShareIntent("com.whatsapp", subject, downloadText + " \n" + messageText);
                if (shareIntent != null)
                    startActivity(shareIntent);
                break;
            case R.id.ic_share_fb:
                analyticsTrackerSetAction("Share via Fb clicked");
                shareIntent = initShareIntent("facebook", subject, downloadText + " \n" + messageText);
                // Without a match, a web share page opens, with the raw store link appended as its
                // u parameter.
                if (shareIntent == null)
                    shareIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://m.facebook.com/sharer.php?u=" + messageText));

                startActivity(shareIntent);
                break;
            case R.id.ic_share_gmail:
                analyticsTrackerSetAction("Share via Gmail clicked");
                shareIntent = initShareIntent("gmail", subject, downloadText + " \n" + messageText);
                // Without Gmail, Gmail's web compose page opens with the subject and text.
                if (shareIntent == null)
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.google.com/mail/?view=cm&su="
                            + Uri.encode(subject) + "&body=" + Uri.encode(downloadText + " \n" + messageText)));
                startActivity(shareIntent);
                break;
            case R.id.ic_share_twitter:
                analyticsTrackerSetAction("Share via Twitter clicked");
                shareIntent = initShareIntent("twitter", subject, downloadText + " \n" + messageText);
                // The fallback appends the download text, a newline and the link to the text
                // parameter as they are.
                if (shareIntent == null)
                    shareIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/intent/tweet?text=" + downloadText + " \n" + messageText));
                startActivity(shareIntent);
                break;
            case R.id.ic_share_google:
                analyticsTrackerSetAction("Share via Google+ clicked");
                shareIntent = initShareIntent("com.google.android.apps.plus", subject, downloadText + " \n" + messageText);
                // The fallback passes only the store link, so the download text is dropped on this
                // path.
                if (shareIntent == null)
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url=" + messageText));
                startActivity(shareIntent);
                break;
            case R.id.ic_share_more:
                analyticsTrackerSetAction("Share via more option clicked");
                // Unlike the targeted cases, the chooser lists every plain-text share target. Its
                // subject is the SMS body and its text is the bare link.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, smsBody);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_share_app, container, false);
        // This attaches the click listeners from the companion view binder, and no tap can reach
        // shareMessage before it runs.
        ButterKnife.bind(this, view);

        // If anything here throws, including a version view that is missing or of another type,
        // the exception is printed and the screen shows without the version.
        try {
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            CustomTextView tvVersion = (CustomTextView) view.findViewById(R.id.txt_version_number);
            tvVersion.setText("Version " + pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The screen name is reported on each view creation, so recreating the view reports it
        // again.
        analyticsTrackerSetScreenName("Share App Page");
        return view;
    }

}
