/*
 * Sets up a social login button. The container must be a LinearLayout and gets a click listener,
 * and its image view shows the drawable passed in. Taps call onHolderInputClick on an optional
 * interaction callback and are ignored until one is set.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradara.mps.sdk.R;

public class MPSSocialButtonHolder {

    private MPSHolderInteraction socialHolderInteraction;

    public MPSSocialButtonHolder(ViewGroup container, int transparentDrawableId,
                                 int buttonSolidBlueDrawableId) {
        // The cast throws ClassCastException if the container is any other kind of ViewGroup.
        LinearLayout socialLoginContainer = (LinearLayout) container;

        ImageView logInSocialImageView = (ImageView) container.findViewById(R.id.log_in_social_image_view);
        logInSocialImageView.setImageResource(transparentDrawableId);

        socialLoginContainer.setOnClickListener(new SocialImageClickListener());
    }

    public void setSocialHolderInteraction(MPSHolderInteraction socialHolderInteraction) {
        this.socialHolderInteraction = socialHolderInteraction;
    }

    /*****************
     * Click listeners
     ******************/

    private class SocialImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap before setSocialHolderInteraction has been called is dropped.
            if (socialHolderInteraction != null) {
                socialHolderInteraction.onHolderInputClick();
            }
        }
    }


}
