/*
 * Lets child fragments read a training by list position from an enclosing TrainingDetailsFragment;
 * when the parent is any other fragment or there is none, the result is null.
 */
package com.selraria.e2.ui.fragment.training_details;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.ui.fragment.BaseMainActivityFragment;

public abstract class BaseTrainingSumFragment extends BaseMainActivityFragment {

  /*+++ base methods +++*/

  protected SumTraining getSumTraining(int position) {
    if (getParentFragment() instanceof TrainingDetailsFragment) {
      return ((TrainingDetailsFragment) getParentFragment()).getSumTraining(position);
    }
    return null;
  }

}
