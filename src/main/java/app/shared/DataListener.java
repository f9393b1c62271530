/*
 * Callback for a changed candidate or for changed chart labels.
 */
package app.shared;

public interface DataListener {

    void onDataChanged(Candidate c);

    void onLabelChanged(ChartData chartData);
}
