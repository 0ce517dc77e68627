/*
 * Declares an enum with three constants: MEDECIN, MANUEL and PROTOCOLE.
 */
package app.coach;

public enum EntrySource { MEDECIN, MANUEL, PROTOCOLE }
