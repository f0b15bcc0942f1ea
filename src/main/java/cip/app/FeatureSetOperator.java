package cip.app;

/**
 * A FeatureSetOperator is an operator for FeatureSet objects.
 * 
 * After the construction of a FeatureSetOperator 
 * object one can modify the inner featureSet: do delete, insert and 
 * translate.
 *
 */
public class FeatureSetOperator {
	/**
	 * Holds the caller's array until the first change. Each operation that changes the length
	 * builds a new array, and a null value is treated as an empty set.
	 */
	Feature[] _featureSet;
	public FeatureSetOperator(Feature[] fs) {
		_featureSet = fs;
	}
	
	/**
	 * The main function of a FeatureSetOperator object is doing various operations
	 * to the inner featureSet
	 * remove the null item in inner feature set
	 * @return the instance itself after doing removing null.
	 */
	public FeatureSetOperator removeNull() {
		// A null set stays null, so the result is never created from nothing.
		if (_featureSet != null) {
			int count = 0;
			
			// check the number of non-null members.
			for (int i = 0; i < _featureSet.length; i++) if (_featureSet[i] != null) count ++;
			
			// When nothing is null, the original array is kept and no copy is made.
			if (count < _featureSet.length) {
				Feature[] temp = new Feature[count];
			
				// copy non-null members
				int j = 0;
				// The loop stops once count elements have been copied, so trailing nulls are never
				// visited. Example: [a,null,b,null] gives [a,b].
				for (int i = 0; i < _featureSet.length && j < count; i++) {
					if (_featureSet[i] != null) { 
						temp[j] = _featureSet[i];
						j++;
					}
				}
				_featureSet = temp;
			}
		}
		return this;
	}
	
	/**
	 * Append the specified feature to the end of the internal feature set
	 * 
	 * @param feature feature to append
	 * @return this object itself after adding the feature to the end of internal feature set
	 *			
	 */
	public FeatureSetOperator addLast(Feature feature) {
		Feature[] temp;
		// A null set becomes a one-element array holding only the new feature.
		if (_featureSet == null) {
			temp = new Feature[1];
		} else {
			temp = new Feature[_featureSet.length + 1];
			for (int i = 0; i < _featureSet.length; i++) temp[i] = _featureSet[i];
		}
		temp[temp.length-1] = feature;
		_featureSet = temp;
		return this;
	}

	/**
	 * insert feature to the front of the internal feature set
	 * 
	 * @param feature feature to insert
	 * @return this object after inserting the feature at the front of internal feature set
	 * 			
	 * 
	 */
	public FeatureSetOperator addFirst(Feature feature) {
		Feature[] temp;
		if (_featureSet == null) {
			temp = new Feature[1];
		} else {
			temp = new Feature[_featureSet.length + 1];
			// Every existing element moves up one slot so that slot 0 is free for the new feature.
			for (int i = 0; i < _featureSet.length; i++) temp[i+1] = _featureSet[i];
		}
		temp[0] = feature;
		_featureSet = temp;
		return this;
	}
	
	/**
	 * insert feature to the specified position of the internal feature set
	 * 
	 * @param feature feature to insert
	 * @param pos insert feature at the pos; pos should start from 1.
	 * @param silentlyFail if true, append the feature at the end instead of throwing when pos is invalid.
	 * @return this object after inserting the feature at the specified pos
	 * @throws Exception this exception occurs when try to insert feature at pos that don't exist
	 * 			
	 * 
	 */
	public FeatureSetOperator add(Feature feature, int pos, boolean silentlyFail) throws Exception {
		boolean success = true;
		if (_featureSet == null) {
			success = pos == 1;
		} else {
			success = pos >= 1 && pos <= _featureSet.length;
		}
		if (!success) {
			// An invalid pos with silentlyFail set appends the feature instead, so the call still
			// succeeds.
			if (silentlyFail) return addLast(feature);
			else throw new Exception("Failed to add feature-" + feature.getLabel() + " at postition " + pos);
		}
		Feature[] temp;
		if (_featureSet == null) {
			temp = new Feature[1];
			temp[0] = feature;			
		} else {
			temp = new Feature[_featureSet.length+1];
			temp[pos-1] = feature;
			for (int i = 0; i < temp.length; i++) {
				if (i == pos-1) temp[i] = feature;
				else temp[i] = i < pos -1 ? _featureSet[i] : _featureSet[i-1];
			}
		}
		_featureSet = temp;
		return this;
	}

	/**
	 * Returns the first index whose element equals feature, or -1. The set must be non-null with
	 * no null members, because equals is called on each element.
	 */
	public int indexof(Feature feature) {
		int index = -1;
		for (int i=0; i < _featureSet.length; i++) {
			if (_featureSet[i].equals(feature)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * delete the given feature
	 * only the first matched feature will be deleted
	 * @param feature feature to delete
	 * @return this object after deleting the given feature. If such a object doesn't exist, return the unmodified this object
	 */
	public FeatureSetOperator delete(Feature feature) {
		// Only the first match is removed, and the array shrinks by exactly one.
		int index = indexof(feature);
		if (index != -1) {
			Feature[] temp = new Feature[_featureSet.length-1];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = i < index ? _featureSet[i] : _featureSet[i+1];
			}
			_featureSet = temp;
		}
		return this;
	}
	
	/**
	 * translate all the features in the internal featureSet using the given translator
	 * the changes will be reflected in the internal featureSet
	 * @param ft translator used to generate the label of the feature
	 * @return this object after translating all features in the internal feature set 
	 * 			
	 */
	public FeatureSetOperator translate(ITranslator ft) {
		if (_featureSet != null) {
			for (int i = 0; i < _featureSet.length; i++) {
				// Every slot, including null ones, is handed to the translator, which changes the
				// features in place.
				ft.translate(_featureSet[i]);
			}
		}
		return this;
	}
	
	/**
	 * get feature set as Feature[]
	 * @return the feature set...
	 */
	public Feature[] getFeatureSet() {
		// Returns the internal array itself, so changes made by the caller are seen by this
		// operator.
		return _featureSet;
	}
	
	/**
	 * get feature set as ApplicationFeature[]
	 * use this method only when you know for sure every non-null member contained in Feature[] is an ApplicationFeature
	 * @return ApplicationFeatureSet, a casted copy of _featureSet, or null, if at least one member of the Feature[] is not an ApplicationFeature
	 */	
	public ApplicationFeature[] getApplicationFeatureSet() {
		// The set must be non-null. Null members are kept as nulls.
		ApplicationFeature[] afSet = new ApplicationFeature[_featureSet.length];
		for (int i = 0; i < _featureSet.length; i++) {
			if (_featureSet[i] == null) afSet[i] = null;
			else {
				// Returns null at the first member that is not an ApplicationFeature, and the
				// partly filled array is dropped.
				if (!(_featureSet[i] instanceof ApplicationFeature)) return null;
				afSet[i] = (ApplicationFeature) _featureSet[i];
			}
		}
		return afSet;
	}
}
