package app.shared;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Reference to a callable that resolves its reflected form lazily and delegates calls to it.
 */
public abstract class CallableReference implements Invokable, Serializable {

    /**
     * Sentinel for "no receiver", distinct from a null receiver.
     */
    public static final Object NO_RECEIVER = NoReceiver.getInstance();

    /**
     * Transient, so it is recomputed after deserialization.
     */
    public transient Invokable reflected;

    public CallableReference() {
        this(NO_RECEIVER);
    }

    public CallableReference(Object receiver) {
        this(receiver, null, null, null, false);
    }

    public final Object receiver;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /** Returns the receiver with which this reference was created, or {@link #NO_RECEIVER} if it was created without a receiver. */
    public Object getBoundReceiver() {
        return receiver;
    }

    public abstract Invokable computeReflected();

    /**
     * Unsynchronized lazy cache; concurrent callers may each compute, and the last write wins.
     */
    public Invokable getReflected() {
        Invokable invokable = reflected;
        if (invokable == null) {
            invokable = computeReflected();
            reflected = invokable;
        }
        return invokable;
    }

    public Invokable getReflectedOrThrow() {
        Invokable reflected = getReflected();
        // A reference whose reflected form is itself would recurse forever in call, so it throws
        // instead.
        if (reflected == this) {
            throw new CircularReferenceException();
        }
        return reflected;
    }

    @Override
    public Object call(Object... args){
        return getReflectedOrThrow().call(args);
    }

    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        public static NoReceiver getInstance() {
            return INSTANCE;
        }

        /**
         * Keeps NO_RECEIVER a singleton across deserialization so identity checks still hold.
         */
        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }

    /** The class the callable was declared in, or null. */
    public final Class owner;

    /** Returns the name of the property/function this CallableReference corresponds to. */
    public String getName() {
        return name;
    }

    public final String name;

    /** Returns the class the callable was declared in, or null if there is no owner. */
    public KClass getKotlinClass() {
        // With no owner there is no class to report, so null is returned.
        if (owner == null) return null;
        return isTopLevel ? Reflection.topLevelClassOf(owner) : Reflection.classOf(owner);
    }

    /** Returns the signature of the underlying callable. */
    public String getSignature() {
        return signature;
    }

    public final String signature;

    public final boolean isTopLevel;
}
