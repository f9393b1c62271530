/*
 * Component that turns one Request into another Request.
 */
package app.shared;

public interface Transformer extends Component {
	public Request transform(Request inputRequest);
}
