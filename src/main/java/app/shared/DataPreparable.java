package app.shared;

/**
 * A record that copies its fields into its cloud key map before it is saved or used.
 */
public interface DataPreparable {
    void prepareDataToUse();
}
