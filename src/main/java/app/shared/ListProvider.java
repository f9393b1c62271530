package app.shared;

import java.util.List;

/**
 * The package names the user sorted into each kind of app.
 */
public interface ListProvider {

    List<String> getContactList();

    List<String> getLifeList();

    List<String> getWorkList();

    List<String> getStudyList();

    List<String> getFunList();

    List<String> getGameList();
}
