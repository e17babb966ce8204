/*
 * Tournament model holding its schedule, name and description, images, rules and terms text, prize
 * list, prize pool, leaderboard, the user's own standing, opt-in status and eligible games. Most
 * accessors return their field unchanged. Two getters substitute defaults for missing values: the
 * how-to-play section and the refresh interval.
 */
package casino.models;

import java.util.ArrayList;
import java.util.List;

public class CasinoTournamentDto
{
    private String d;
    private String dsc;
    private String img;
    /**
     * Start and end times in milliseconds, exposed as getStartMillis and getEndMillis.
     */
    private long fd;
    private long td;
    /**
     * Stored only through its setter and not derived from the start and end times inside this
     * class.
     */
    private String timeRemainingString;
    private boolean fea;
    private boolean a;
    private int r;
    private String rl;
    private CasinoTournamentTypeSectionDto tts;
    private CasinoTournamentPrizePool pp;
    private CasinoTournamentPlayerInfoDto s;
    /**
     * Leaderboard entries as a list of player info, separate from s, which holds the current
     * user's own entry.
     */
    private ArrayList<CasinoTournamentPlayerInfoDto> l;
    private String i;
    private CasinoTournamentOptInStatusDto ois;
    /**
     * Boxed Long, so a missing value can be told apart from zero; see getRefreshInterval.
     */
    private Long ri;
    private int wc;
    private ArrayList<CasinoTournamentPrizeDto> p;
    private String tact;
    private String tac;
    private ArrayList<CasinoGameDto> eg;
    private CasinoTournamentAlgorithmDto alg;
    private String qrd;
    private String rlh;
    private String hiw;
    private CasinoTournamentHowToPlayDto htps;

    public CasinoTournamentAlgorithmDto getAlgorithm()
    {
        return alg;
    }

    public String getDsc()
    {
        return dsc;
    }

    /**
     * Returns the stored ArrayList typed as a List, so callers get the same list object and no
     * copy.
     */
    public List<CasinoGameDto> getEligibleGames()
    {
        return eg;
    }

    public long getEndMillis()
    {
        return td;
    }

    public String getHowItWorksUrl()
    {
        return hiw;
    }

    /**
     * When htps is null, a new empty section is built on every call and never stored, so edits
     * made to that returned object are lost.
     */
    public CasinoTournamentHowToPlayDto getHowToPlaySection()
    {
        return htps != null ? htps : new CasinoTournamentHowToPlayDto();
    }

    public String getId()
    {
        return i;
    }

    public String getImg()
    {
        return img;
    }

    public ArrayList<CasinoTournamentPlayerInfoDto> getLeaderboard()
    {
        return l;
    }

    public String getName()
    {
        return d;
    }

    public CasinoTournamentOptInStatusDto getOptInStatus()
    {
        return ois;
    }

    public CasinoTournamentPrizePool getPrizePool()
    {
        return pp;
    }

    public ArrayList<CasinoTournamentPrizeDto> getPrizes()
    {
        return p;
    }

    public String getQuickRulesDescription()
    {
        return qrd;
    }

    /**
     * When ri is null this returns -1, so callers can test for a negative value instead of null.
     * For example, with ri unset the result is -1L, and with ri set to 30000 it is 30000.
     */
    public Long getRefreshInterval()
    {
        return ri != null ? ri : -1;
    }

    public String getRl()
    {
        return rl;
    }

    public int getRounds()
    {
        return r;
    }

    public String getRulesHtml()
    {
        return rlh;
    }

    public long getStartMillis()
    {
        return fd;
    }

    public String getTermsAndConditionsText()
    {
        return tact;
    }

    public String getTermsAndConditionsUrl()
    {
        return tac;
    }

    public String getTimeRemainingString()
    {
        return timeRemainingString;
    }

    public CasinoTournamentTypeSectionDto getTournamentTypeSection()
    {
        return tts;
    }

    public CasinoTournamentPlayerInfoDto getUserStatus()
    {
        return s;
    }

    public int getWinnersCount()
    {
        return wc;
    }

    public boolean isActive()
    {
        return a;
    }

    public boolean isFeatured()
    {
        return fea;
    }

    public void setActive(boolean active)
    {
        this.a = active;
    }

    public void setAlgorithm(CasinoTournamentAlgorithmDto algorithm)
    {
        this.alg = algorithm;
    }

    public void setDsc(String dsc)
    {
        this.dsc = dsc;
    }

    /**
     * Takes an ArrayList, although the getter returns it typed as a List.
     */
    public void setEligibleGames(ArrayList<CasinoGameDto> eligibleGames)
    {
        this.eg = eligibleGames;
    }

    public void setEndMillis(long endMillis)
    {
        this.td = endMillis;
    }

    public void setHowItWorksUrl(String howItWorksUrl)
    {
        this.hiw = howItWorksUrl;
    }

    public void setHowToPlaySection(CasinoTournamentHowToPlayDto howToPlaySection)
    {
        this.htps = howToPlaySection;
    }

    public void setId(String id)
    {
        this.i = id;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public void setIsFeatured(boolean featured)
    {
        this.fea = featured;
    }

    public void setLeaderboard(ArrayList<CasinoTournamentPlayerInfoDto> leaderboard)
    {
        this.l = leaderboard;
    }

    public void setName(String name)
    {
        this.d = name;
    }

    public void setOptInStatus(CasinoTournamentOptInStatusDto optInStatus)
    {
        this.ois = optInStatus;
    }

    public void setPrizePool(CasinoTournamentPrizePool prizePool)
    {
        this.pp = prizePool;
    }

    public void setPrizes(ArrayList<CasinoTournamentPrizeDto> prizes)
    {
        this.p = prizes;
    }

    public void setQuickRulesDescription(String quickRulesDescription)
    {
        this.qrd = quickRulesDescription;
    }

    /**
     * Accepts null, which getRefreshInterval then reports as -1.
     */
    public void setRefreshInterval(Long refreshInterval)
    {
        this.ri = refreshInterval;
    }

    public void setRl(String rl)
    {
        this.rl = rl;
    }

    public void setRounds(int rounds)
    {
        this.r = rounds;
    }

    public void setRulesHtml(String rulesHtml)
    {
        this.rlh = rulesHtml;
    }

    public void setStartMillis(long startMillis)
    {
        this.fd = startMillis;
    }

    public void setTermsAndConditionsText(String termsAndConditionsText)
    {
        this.tact = termsAndConditionsText;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl)
    {
        this.tac = termsAndConditionsUrl;
    }

    public void setTimeRemainingString(String timeRemainingString)
    {
        this.timeRemainingString = timeRemainingString;
    }

    public void setTournamentTypeSection(CasinoTournamentTypeSectionDto tournamentTypeSection)
    {
        this.tts = tournamentTypeSection;
    }

    public void setUserStatus(CasinoTournamentPlayerInfoDto userStatus)
    {
        this.s = userStatus;
    }

    public void setWinnersCount(int winnersCount)
    {
        this.wc = winnersCount;
    }
}
