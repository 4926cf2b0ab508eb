/*
 * Shows a link-state icon in a container, starting with the unlinked drawable. changeDrawable
 * switches between the two resource ids given to the constructor. A tap anywhere on the container
 * goes to an optional social interaction callback, which can be set or replaced at any time; taps
 * before it is set are ignored.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradara.mps.sdk.R;

public class MPSIDPLinkHolder {

    private MPSSocialHolderInteraction socialHolderInteraction;
    private int drawableIdUnlinked;
    private int drawableIdLinked;
    private ImageView linkImage;

    public MPSIDPLinkHolder(ViewGroup container, int drawableIdUnlinked, int drawableIdLinked) {
        this.linkImage = (ImageView) container.findViewById(R.id.social_link);
        this.drawableIdLinked = drawableIdLinked;
        this.drawableIdUnlinked = drawableIdUnlinked;
        this.linkImage.setImageResource(drawableIdUnlinked);

        // The listener is attached to the whole container, not just the image, so the full row
        // responds to taps.
        container.setOnClickListener(new SocialImageClickListener());
    }

    public void changeDrawable(boolean isLinked) {
        if (isLinked) {
            this.linkImage.setImageResource(drawableIdLinked);
        } else {
            this.linkImage.setImageResource(drawableIdUnlinked);
        }
    }

    public void setSocialHolderInteraction(MPSSocialHolderInteraction socialHolderInteraction) {
        this.socialHolderInteraction = socialHolderInteraction;
    }

    /*****************
     * Click listeners
     ******************/

    private class SocialImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no callback set, the tap is simply dropped.
            if (socialHolderInteraction != null) {
                socialHolderInteraction.onSocialClick();
            }
        }
    }

    private class SocialDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (socialHolderInteraction != null) {
                socialHolderInteraction.onDeleteSocialClick();
            }
        }
    }

}
