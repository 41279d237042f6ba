/*
 * Reacts to star changes on the first evaluation step: it picks the tag set for the new rating
 * band and puts it back in the grid.
 */
package com.rentario.client.fragment;

import android.widget.RatingBar;

import com.rentario.client.adapter.EvaluationTagAdapter;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{

    final EvaluationFragementOne fragment;

    RatingChangeListener(EvaluationFragementOne fragment){
        this.fragment = fragment;
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        // Each band pairs a whole star with the half star below it, e.g. 3.5 or 4.0 selects
        // highReasons. A rating matching no branch, such as 0, keeps the previous adapter.
        if(rating==1.0f||rating==0.5f){
            fragment.adapter=new EvaluationTagAdapter(fragment.lowestReasons,fragment.activity);
        }else if(rating==2.0f||rating==1.5f){
            fragment.adapter=new EvaluationTagAdapter(fragment.lowReasons,fragment.activity);
        }
        else if(rating==3.0f||rating==2.5f){
            fragment.adapter=new EvaluationTagAdapter(fragment.midReasons,fragment.activity);
        }else if(rating==4.0f||rating==3.5f){
            fragment.adapter=new EvaluationTagAdapter(fragment.highReasons,fragment.activity);
        }else if(rating==5.0f||rating==4.5f){
            fragment.adapter=new EvaluationTagAdapter(fragment.highestReasons,fragment.activity);
        }
        fragment.currentRating = rating;
        // Tags are cleared even on a kept adapter, so any rating change resets the tag choice.
        fragment.adapter.clearTags();
        fragment.gridView.setAdapter(fragment.adapter);
    }
}
