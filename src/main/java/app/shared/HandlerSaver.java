package app.shared;

import com.pl.getaway.situation.SituationItem;

/**
 * The stored form of one situation handler, kept locally and as a cloud object. The origin is a
 * copy taken when loaded, against which later changes are checked.
 */
public interface HandlerSaver<T extends SituationItem> {

    Long getId();

    T getHandler();

    void setHandler(T handler);

    T getOriginSaver();

    void cloneOriginSaver();

    boolean hadChangedFromOrigin();

    void setObjectId(String objectId);

    void prepareDataToUse();

    void prePareToSaveToCloud();

    void parseAndSaveFromCloud();

    void saveToCloud();

    void delete();
}
