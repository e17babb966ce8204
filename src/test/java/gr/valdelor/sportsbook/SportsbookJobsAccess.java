package gr.valdelor.sportsbook;

/** scratch: not committed */
public abstract class SportsbookJobsAccess extends SportsbookJobs {
}
