package com.zenvenia.live.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Chat list animator: a new message fades in; changed ones are not cross-faded.
 */
public class ChatItemAnimator extends DefaultItemAnimator {

    public ChatItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
