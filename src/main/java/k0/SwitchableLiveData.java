/*
 * Mirrors whichever LiveData was last passed to setSource, dropping the previous source's updates.
 */
package k0;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public final class SwitchableLiveData extends MediatorLiveData {
    public LiveData source;

    public void setSource(LiveData newSource) {
        LiveData previousSource = this.source;
        if (previousSource != null) {
            super.removeSource(previousSource);
        }
        this.source = newSource;
        super.addSource(newSource, this::setValue);
    }

    @Override
    public Object getValue() {
        LiveData currentSource = this.source;
        if (currentSource == null) {
            return null;
        }
        return currentSource.getValue();
    }
}
