package gr.valdelor.sportsbook.models.specialCompetition;

/**
 * One player of a special competition's player list (PlayerHolderDto "p"). No caller reads a
 * player's fields, so none are mapped.
 */
public class PlayerDto {
}
