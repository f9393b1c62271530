package app.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's apps sorted into the suggested categories, as package names.
 */
public class AppCategoryGroups {
    public final List<String> contactApps = new ArrayList<>();
    public final List<String> lifeApps = new ArrayList<>();
    public final List<String> workApps = new ArrayList<>();
    /**
     * Work apps that count as study apps for a student.
     */
    public final List<String> workToStudentApps = new ArrayList<>();
    public final List<String> studyApps = new ArrayList<>();
    public final List<String> funApps = new ArrayList<>();
    public final List<String> gameApps = new ArrayList<>();
}
