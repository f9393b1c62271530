package app.shared;

import com.pl.getaway.situation.SituationItem;

import java.util.List;

/**
 * What the situation cards and adapters need from a situation manager: its store, to list, save
 * and delete situations, and load, to read them again. HandlerSearch and so every manager is one.
 */
public abstract class SituationManager<S extends SituationItem> {

    public abstract void reset();

    public abstract List<S> getAll();

    public abstract void save(S situation);

    public abstract void delete(S situation);

    /** The manager is its own store. */
    public SituationManager<S> getStore() {
        return this;
    }

    public SituationManager<S> getRepository() {
        return this;
    }

    public SituationManager<S> getDao() {
        return this;
    }

    public void load() {
        reset();
    }
}
