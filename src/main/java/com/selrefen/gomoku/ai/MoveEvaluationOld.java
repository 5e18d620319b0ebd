/*
 * Scores a candidate move on a 15x15 gomoku board as the change in a heuristic value that the move
 * causes for the player making it. evaluate hands the board to ohodnotAZahraj, which clears the
 * target cell, scores the position, places the mover's stone, scores again and returns after minus
 * before. Each score comes from ohodnotPozici, which scans the row, column and both diagonals
 * through the cell. zjistiZacatek, zjistiKonec and zakonciStrukturu classify every run of
 * same-colour stones by stone count, internal gap and how both ends are closed, and
 * vyhodnotStrukturu looks the run up in the value tables. All scan state lives in instance fields
 * shared by these methods, so one evaluation must finish before another starts on the same
 * instance.
 */
package com.selrefen.gomoku.ai;

import android.preference.PreferenceManager;
import android.util.Log;

import com.selrefen.gomoku.Controller;
import com.selrefen.gomoku.GomokuContext;

/**
 * Old heuristics evaluation function.
 * 
 * Position evaluation is represented by an integer value: attacking evaluation minus defending evaluation.
 */
public class MoveEvaluationOld {

  /**
   * Total from the last ohodnotPozici call: any win bonus plus attack minus defence;
   * ohodnotAZahraj reads it after each of its two calls.
   */
  private int hodnoceniTah; // integerova hodnota pozice v danem kole ohodnocene dle vzorce
  /**
   * Board set by evaluate, indexed [row][col] with both indices 0..14; evaluation writes into this
   * same array, so the caller sees the changed cell.
   */
  private int[][] hraciPole; // hraci pole kvuli jednoduchemu volani z vnejsiho jadra
  // POTREBNE PRO VYHODNOCOVANI STRUKTURY
  private boolean mezera;
  /**
   * true encodes O (kolecko) and false encodes X (krizek); PLAYER and tvarStruktury use the same
   * encoding throughout.
   */
  private final boolean SHAPE_O = true;       // kruzek
  private final boolean SHAPE_X = false;      // krizek
  // PRO ATTAC - cim vyssi, tim je lepsi tah, pro defend cim vyssi, tim horsi je tah
  private final int[][][] hodnotaStrukturyAttac = new int[7][3][6];     // 7 = delka struktury, 3 = 0 nebo 1 pri mezere, 6 = coeficienty 0-5
  /**
   * Indexed [stone count][gap 0 or 1][end coefficient]; filled as a copy of the attack table, so
   * an opponent run costs exactly what the same own run earns.
   */
  private final int[][][] hodnotaStrukturyDefend = new int[7][3][6];
  /**
   * Both totals accumulate over every run on all four scanned lines and are cleared only by
   * resetujHodnoceni.
   */
  private int hodnoceniDefend = 0;           // integerova hodnota obranne pozice v danem kole ohodnocene dle vzorce
  private int hodnoceniAttac = 0;           // integerova hodnota utocne pozice v danem kole ohodnocene dle vzorce
  /**
   * Set by vyhodnotStrukturu when an unbroken run of five (or longer, with overlapWins) of that
   * colour is found during the current scan.
   */
  private boolean vyhra_X = false;               // pokud strukturu vyhodnocuje vyhrava true
  private boolean vyhra_O = false;               // pokud strukturu vyhodnocuje vyhrava true
  /**
   * End flags indexed by START and END. F: the end is closed directly by an opposing stone or the
   * board edge.
   */
  private final boolean F[] = new boolean[2];          // pomocna globalni promenna, aby nebylo treba tolik parametru
  /**
   * BB: at least two empty cells lie beyond the end, so it is fully open.
   */
  private final boolean BB[] = new boolean[2];       // pomocna globalni promenna, aby nebylo treba tolik parametru
  /**
   * BF: one empty cell, then an opposing stone or the board edge.
   */
  private final boolean BF[] = new boolean[2];        // pomocna globalni promenna, aby nebylo treba tolik parametru
  /**
   * MB: one empty cell, then an own stone that could not join the run; scored as BB.
   */
  private final boolean MB[] = new boolean[2];
  /**
   * Stones in the current run, not counting its gap.
   */
  private int pocet = 0;              // pomocna globalni promenna, aby nebylo treba tolik parametru
  boolean tvarStruktury = false;      // pouziva se k rozliseni druhu struktury - krizek/kruh
  boolean struktura = false;          // true, pokud se prave prochazi struktura
  boolean blank = false;              // true, pokud byla za strukturou nalezena prazdna pozice
  private final int START = 0;   // index zacatku struktury
  private final int END = 1;    // index konce struktury
  /**
   * End coefficients form the third table index: 0 closed/closed, 1 closed/half, 2 half/half, 3
   * closed/open, 4 open/open, 5 half/open, where half means BF.
   */
  private final int SYM_ZAKRYTA = 0;              //   BlockBlock
  private final int SYM_OBJEDNOZAKRYTA = 2;          //   BlockOpen
  private final int SYM_ODKRYTA = 4;             //   OpenOpen
  private final int ZAKRYTA_OBJEDNOZAKRYTA = 1;    //   Block-BlockOpen
  private final int ZAKRYTA_ODKRYTA = 3;       //   Block-Open
  private final int OBJEDNOZAKRYTA_ODKRYTA = 5;
  /**
   * Read once per instance from the default shared preferences; when true, runs longer than five
   * also win and a five with a gap still earns table points.
   */
  private final boolean overlapWins = PreferenceManager.getDefaultSharedPreferences(GomokuContext.getContext()).getBoolean("overlap_wins", false);


  /**
   * Tables must be filled before any evaluate call reads them.
   */
  public MoveEvaluationOld() {
    priradHodnotuStrukturam();
  }

  /**
   * x true means the mover places a cross; it is inverted into the PLAYER encoding, where false is
   * X. Returns the score change for the mover.
   */
  public int evaluate(int[][] hraciPole, int row, int col, boolean x) {
    this.hraciPole = hraciPole;
    return ohodnotAZahraj(row, col, !x);
  }

  private int ohodnotAZahraj(final int row, final int col, final boolean PLAYER) {
    // Clearing first makes the before score describe the position without this move, even if the
    // caller has already placed the stone.
    hraciPole[row][col] = Controller.POLE_NIC;            // nejprve se pozice vyhodnoti s prazdnym polem
    final int aktualniStav = PLAYER ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
    ohodnotPozici(row, col, PLAYER);      // aktualni stav pred odehranim tahu
    int hodnCur = hodnoceniTah; // hodnoceniTah je strukturu pred provedenim tahu
    // The stone stays on the board after this method returns.
    hraciPole[row][col] = aktualniStav;
    ohodnotPozici(row, col, PLAYER);      // vyhodnoceni statu po provedenim tahu
    // Example: a before total of 8 and an after total of 26 give 18.
    return hodnoceniTah - hodnCur;
  }

  private void priradHodnotuStrukturam() {
    // Zeroes counts 1..6 and gap indices 0..1; count 0 and gap index 2 keep Java's default zero.
    for (int d = 1; d < 7; d++)           // poli pocet kamenu v rade
      for (int e = 0; e < 2; e++)         // kolikrat poli mezera
        for (int f = 0; f < 6; f++)       // koeficient koncu struktury
          hodnotaStrukturyAttac[d][e][f] = 0;

    // A lone stone is worth 1 only when open at both ends; every other single-stone case is zero.
    hodnotaStrukturyAttac[1][0][ZAKRYTA_ODKRYTA] = 0;
    hodnotaStrukturyAttac[1][0][SYM_ODKRYTA] = 1;
    hodnotaStrukturyAttac[1][0][OBJEDNOZAKRYTA_ODKRYTA] = 0;

    // Pairs: an open two without gap is worth 8, and the same pair with one gap is worth 6.
    hodnotaStrukturyAttac[2][0][3] = 1;
    hodnotaStrukturyAttac[2][0][4] = 8;
    hodnotaStrukturyAttac[2][0][5] = 4;
    hodnotaStrukturyAttac[2][1][2] = 0;
    hodnotaStrukturyAttac[2][1][3] = 1;
    hodnotaStrukturyAttac[2][1][4] = 6;
    hodnotaStrukturyAttac[2][1][5] = 4;

    hodnotaStrukturyAttac[3][0][2] = 6;
    hodnotaStrukturyAttac[3][0][3] = 3;
    hodnotaStrukturyAttac[3][0][4] = 26;
    hodnotaStrukturyAttac[3][0][5] = 16;
    hodnotaStrukturyAttac[3][1][2] = 16;
    hodnotaStrukturyAttac[3][1][3] = 6;
    hodnotaStrukturyAttac[3][1][4] = 16;
    hodnotaStrukturyAttac[3][1][5] = 16;

    // Fours: closed at both ends without gap stays 0; fully or half open fours reach 200.
    hodnotaStrukturyAttac[4][0][1] = 20;
    hodnotaStrukturyAttac[4][0][2] = 200;
    hodnotaStrukturyAttac[4][0][3] = 20;
    hodnotaStrukturyAttac[4][0][4] = 200;
    hodnotaStrukturyAttac[4][0][5] = 200;
    hodnotaStrukturyAttac[4][1][0] = 20;
    hodnotaStrukturyAttac[4][1][1] = 20;
    hodnotaStrukturyAttac[4][1][2] = 20;
    hodnotaStrukturyAttac[4][1][3] = 20;
    hodnotaStrukturyAttac[4][1][4] = 20;
    hodnotaStrukturyAttac[4][1][5] = 200;

    // Only fives with a gap get table values; an unbroken five stays 0 here because it is handled
    // as a win.
    hodnotaStrukturyAttac[5][1][0] = 200;
    hodnotaStrukturyAttac[5][1][1] = 200;
    hodnotaStrukturyAttac[5][1][2] = 200;
    hodnotaStrukturyAttac[5][1][3] = 200;
    hodnotaStrukturyAttac[5][1][4] = 200;
    hodnotaStrukturyAttac[5][1][5] = 200;

    // Defence copies attack, so the tables are symmetric between the two colours.
    for (int d = 1; d < 7; d++)
      for (int e = 0; e < 2; e++)
        for (int f = 0; f < 6; f++)
          hodnotaStrukturyDefend[d][e][f] = hodnotaStrukturyAttac[d][e][f];

  }

  /**
   * Turns the win flags and totals into hodnoceniTah from PLAYER's view. Example: X wins and
   * PLAYER is false (X), so the total starts at 5,000,000; if O is the player, it starts at
   * -5,000,000. vyhra_X is tested first when both flags are set.
   */
  private void spocitejHodnoceni(final boolean PLAYER) {
    if (vyhra_X || vyhra_O) {                       // vyhra prebije ostatni hodnoceni
      if (vyhra_X) {
        if (!PLAYER) {
          hodnoceniTah = 5000000;
        } else {
          hodnoceniTah = -5000000;
        }
      } else if (PLAYER) {
        hodnoceniTah = 5000000;
      } else {
        hodnoceniTah = -5000000;
      }
    }
    // Pattern totals are added on top of the win bonus, which dwarfs them.
    hodnoceniTah = (hodnoceniTah + hodnoceniAttac - hodnoceniDefend);
  }

  /**
   * Scores a stone with no stone within two cells along one direction: adds the table value 1 to
   * attack when the stone is PLAYER's colour, to defence otherwise, and nothing for an empty cell.
   * hraciPole must already be set.
   */
  public void zapocitejJednicku(final int row, final int col, final boolean PLAYER) {
    if (hraciPole[row][col] == Controller.POLE_KRIZEK) {
      if (!PLAYER) {
        hodnoceniAttac = hodnoceniAttac + hodnotaStrukturyAttac[1][0][SYM_ODKRYTA];
      } else {
        hodnoceniDefend = hodnoceniDefend + hodnotaStrukturyDefend[1][0][SYM_ODKRYTA];
      }
    } else if (hraciPole[row][col] == Controller.POLE_KOLECKO) {
      if (PLAYER) {
        hodnoceniAttac = hodnoceniAttac + hodnotaStrukturyAttac[1][0][SYM_ODKRYTA];
      } else {
        hodnoceniDefend = hodnoceniDefend + hodnotaStrukturyDefend[1][0][SYM_ODKRYTA];
      }
    }
  }

  /**
   * Clears only the totals and win flags; run state is cleared by resetujPromenneStruktury.
   */
  private void resetujHodnoceni() {
    hodnoceniTah = 0;
    hodnoceniAttac = 0;
    hodnoceniDefend = 0;
    vyhra_X = false;
    vyhra_O = false;
  }

  /**
   * Scores the four lines through (row, col): a line is fully scanned only when a stone lies
   * within two cells of the target along it; otherwise an occupied target counts as a lone stone.
   * Attack and defence sums build up across all four lines before spocitejHodnoceni combines them.
   */
  private void ohodnotPozici(final int row, final int col, final boolean PLAYER) {
    resetujHodnoceni();
    resetujPromenneStruktury();

    // The bounds guards keep neighbour indices within 0..14 before each is read.
    if ((col >= 2 && hraciPole[row][col - 2] != Controller.POLE_NIC) || (col >= 1 && hraciPole[row][col - 1] != Controller.POLE_NIC) || (col < 14 && hraciPole[row][col + 1] != Controller.POLE_NIC) || (col < 13 && hraciPole[row][col + 2] != Controller.POLE_NIC)) {   // projizdim horizontalni radu
      struktura = false;
      pocet = 0;
      // For each cell, the end test runs first and the start test second, so a cell that just
      // closed a run, such as an opposing stone, can begin its own run.
      for (int i = 0; i < 15; i++) {
        if (struktura) {
          zjistiKonec(row, i, tvarStruktury, PLAYER);
        }

        if (!struktura) {
          if (hraciPole[row][i] == Controller.POLE_KRIZEK) {
            tvarStruktury = SHAPE_X; // 0 to nastavuje na krizek
            struktura = true;
            // The two cells to the left are passed as the start's surroundings.
            zjistiZacatek(row, i - 2, row, i - 1, row, i, SHAPE_X);
          } else if (hraciPole[row][i] == Controller.POLE_KOLECKO) {
            tvarStruktury = SHAPE_O;
            struktura = true;
            zjistiZacatek(row, i - 2, row, i - 1, row, i, SHAPE_O);
          }
        }
      }
      // A run reaching the last column is closed against the board edge.
      if (struktura) {
        zakonciStrukturu(PLAYER);
      }
    } else if (hraciPole[row][col] != Controller.POLE_NIC) { // osamely kamen v tomto smeru se zapocita jako jednicka
      zapocitejJednicku(row, col, PLAYER);
    }
    if ((row >= 2 && hraciPole[row - 2][col] != Controller.POLE_NIC) || (row >= 1 && hraciPole[row - 1][col] != Controller.POLE_NIC) || (row < 14 && hraciPole[row + 1][col] != Controller.POLE_NIC) || (row < 13 && hraciPole[row + 2][col] != Controller.POLE_NIC)) {    // projizdim vertikalni radu
      struktura = false;
      pocet = 0;
      for (int i = 0; i < 15; i++) {
        if (struktura) {
          zjistiKonec(i, col, tvarStruktury, PLAYER);
        }

        if (!struktura) {
          if (hraciPole[i][col] == Controller.POLE_KRIZEK) {
            tvarStruktury = SHAPE_X;
            struktura = true;
            zjistiZacatek(i - 2, col, i - 1, col, i, col, SHAPE_X);
          } else if (hraciPole[i][col] == Controller.POLE_KOLECKO) {
            tvarStruktury = SHAPE_O;
            struktura = true;
            zjistiZacatek(i - 2, col, i - 1, col, i, col, SHAPE_O);
          }
        }
      }
      if (struktura) {
        zakonciStrukturu(PLAYER);
      }
    } else if (hraciPole[row][col] != Controller.POLE_NIC) { // osamely kamen v tomto smeru se zapocita jako jednicka
      zapocitejJednicku(row, col, PLAYER);
    }
    if ((row < 13 && col >= 2 && hraciPole[row + 2][col - 2] != Controller.POLE_NIC) || (row < 14 && col >= 2 && hraciPole[row + 1][col - 1] != Controller.POLE_NIC) || (row >= 2 && col < 13 && hraciPole[row - 2][col + 2] != Controller.POLE_NIC) || (row >= 1 && col < 14 && hraciPole[row - 1][col + 1] != Controller.POLE_NIC)) {    // projizdim vedlejsi uhlopricku
      // Every cell on this anti-diagonal has the same row plus column.
      int radek = row + col;
      if (radek < 15) {
        struktura = false;
        pocet = 0;
        // Walks from (radek, 0) up and to the right to (0, radek); example: row 3, col 5 gives
        // radek 8 and nine cells (8,0) to (0,8).
        for (int i = 0; i <= radek; i++) {
          if (struktura) {
            zjistiKonec(radek - i, i, tvarStruktury, PLAYER);
          }
          if (!struktura) {
            if (hraciPole[radek - i][i] == Controller.POLE_KRIZEK) {
              tvarStruktury = SHAPE_X;
              struktura = true;
              // Cells before this one lie down and to the left, at row+1 and row+2.
              zjistiZacatek((radek - i) + 2, i - 2, (radek - i) + 1, i - 1, radek - i, i, SHAPE_X);
            } else if (hraciPole[radek - i][i] == Controller.POLE_KOLECKO) {
              tvarStruktury = SHAPE_O;
              struktura = true;
              zjistiZacatek((radek - i) + 2, i - 2, (radek - i) + 1, i - 1, radek - i, i, SHAPE_O);
            }
          }
        }
        if (struktura) {
          zakonciStrukturu(PLAYER);
        }            // pokud jse ustrukturu na konci 15 na boardu tak se ukonci
      }
      if (radek > 14) {
        struktura = false;
        pocet = 0;
        // Example: row 10, col 8 gives radek 18, pozSloupec 4, and cells (4,14) to (14,4), eleven
        // in all.
        int pozSloupec = radek - 14;
        for (int i = 0; i < 15 - pozSloupec; i++) {
          if (struktura) {
            zjistiKonec(pozSloupec + i, 14 - i, tvarStruktury, PLAYER);
          }
          if (!struktura) {
            if (hraciPole[pozSloupec + i][14 - i] == Controller.POLE_KRIZEK) {
              tvarStruktury = SHAPE_X;
              struktura = true;
              zjistiZacatek((pozSloupec + i) - 2, (14 - i) + 2, (pozSloupec + i) - 1, (14 - i) + 1, pozSloupec + i, 14 - i, SHAPE_X);
            } else if (hraciPole[pozSloupec + i][14 - i] == Controller.POLE_KOLECKO) {
              tvarStruktury = SHAPE_O;
              struktura = true;
              zjistiZacatek((pozSloupec + i) - 2, (14 - i) + 2, (pozSloupec + i) - 1, (14 - i) + 1, pozSloupec + i, 14 - i, SHAPE_O);
            }
          }
        }
        if (struktura) {
          zakonciStrukturu(PLAYER);
        }            // pokud jse ustrukturu na konci 15 na boardu tak se ukonci
      }
    } else if (hraciPole[row][col] != Controller.POLE_NIC) { // osamely kamen v tomto smeru se zapocita jako jednicka
      zapocitejJednicku(row, col, PLAYER);
    }
    if ((row < 13 && col < 13 && hraciPole[row + 2][col + 2] != Controller.POLE_NIC) || (row < 14 && col < 14 && hraciPole[row + 1][col + 1] != Controller.POLE_NIC) || (row >= 2 && col >= 2 && hraciPole[row - 2][col - 2] != Controller.POLE_NIC) || (row >= 1 && col >= 1 && hraciPole[row - 1][col - 1] != Controller.POLE_NIC)) {    // projizdim hlavni uhlopricku
      // Every cell on this main diagonal has the same row minus column.
      int d = row - col;
      if (d <= 0) {
        struktura = false;
        pocet = 0;
        // Example: row 2, col 5 gives d = -3 and i = 11, so the walk covers (0,3) to (11,14).
        int i = 14 - col + row;
        for (int j = 0; j <= i; j++) {
          if (struktura) {
            zjistiKonec(j, 14 - i + j, tvarStruktury, PLAYER);
          }
          if (!struktura) {
            if (hraciPole[j][14 - i + j] == Controller.POLE_KRIZEK) {
              tvarStruktury = SHAPE_X;
              struktura = true;
              zjistiZacatek(j - 2, 14 - i + j - 2, j - 1, 14 - i + j - 1, j, 14 - i + j, SHAPE_X);
            } else if (hraciPole[j][14 - i + j] == Controller.POLE_KOLECKO) {
              tvarStruktury = SHAPE_O;
              struktura = true;
              zjistiZacatek(j - 2, 14 - i + j - 2, j - 1, 14 - i + j - 1, j, 14 - i + j, SHAPE_O);
            }
          }
        }
        if (struktura) {
          zakonciStrukturu(PLAYER);
        }            // pokud jse ustrukturu na konci 15 na boardu tak se ukonci
      }

      if (d > 0) {
        struktura = false;
        pocet = 0;
        for (int i = 0; i < 15 - d; i++) {
          if (struktura) {
            // Example: row 7, col 3 gives d = 4, so the walk covers (4,0) to (14,10).
            zjistiKonec(d + i, i, tvarStruktury, PLAYER);
          }
          if (!struktura) {
            if (hraciPole[d + i][i] == Controller.POLE_KRIZEK) {
              tvarStruktury = SHAPE_X;
              struktura = true;
              zjistiZacatek((d + i) - 2, i - 2, (d + i) - 1, i - 1, d + i, i, SHAPE_X);
            } else if (hraciPole[d + i][i] == Controller.POLE_KOLECKO) {
              tvarStruktury = SHAPE_O;
              struktura = true;
              zjistiZacatek((d + i) - 2, i - 2, (d + i) - 1, i - 1, d + i, i, SHAPE_O);
            }
          }
        }
        if (struktura) {
          zakonciStrukturu(PLAYER);
        }            // pokud jse ustrukturu na konci 15 na boardu tak se ukonci
      }
    } else if (hraciPole[row][col] != Controller.POLE_NIC) { // osamely kamen v tomto smeru se zapocita jako jednicka
      zapocitejJednicku(row, col, PLAYER);
    }
    spocitejHodnoceni(PLAYER);
  }

  private void resetujPromenneStruktury() {
    F[START] = false;
    BF[START] = false;
    BB[START] = false;
    MB[START] = false;

    F[END] = false;
    BF[END] = false;
    BB[END] = false;
    MB[END] = false;

    pocet = 0;
    mezera = false;
    struktura = false;
    blank = false;
  }

  /**
   * Scores the finished run, then clears its state. Runs whose colour equals PLAYER feed attack;
   * the rest feed defence.
   */
  private void vyhodnotStrukturu(final boolean PLAYER) {
    int coeficient = 0;
    // An own stone beyond a gap leaves room on that side, so MB counts as open.
    if (MB[START]) {
      BB[START] = true;
    }
    if (MB[END]) {
      BB[END] = true;
    }
    // Any end combination not listed, including an end with no flag set, leaves the coefficient at
    // 0.
    if (BB[START] && BB[END]) {
      coeficient = SYM_ODKRYTA;
    }// SYM_ODKRYTA
    else if (F[START] && F[END]) {
      // SYM_ZAKRYTA
    } else if (BF[START] && BF[END]) {
      coeficient = SYM_OBJEDNOZAKRYTA;
    }// SYM_OBJEDNOZAKRYTA
    else if ((F[START] && BF[END]) || (BF[START] && F[END])) {
      coeficient = ZAKRYTA_OBJEDNOZAKRYTA;
    }// ZAKRYTA_OBJEDNOZAKRYTA
    else if ((F[START] && BB[END]) || (BB[START] && F[END])) {
      coeficient = ZAKRYTA_ODKRYTA;
    }// ZAKRYTA_ODKRYTA
    else if ((BF[START] && BB[END]) || (BB[START] && BF[END])) {
      coeficient = OBJEDNOZAKRYTA_ODKRYTA;
    }                        // OBJEDNOZAKRYTA_ODKRYTA
    // Shape false is X, so an X run sets vyhra_X.
    if ((pocet == 5 && !mezera) || (overlapWins && pocet > 5 && !mezera)) {
      if (!tvarStruktury) {
        vyhra_X = true;
      } else {
        vyhra_O = true;
      }
      Log.i("vyhra", "vyhra_O:" + vyhra_O + " vyhra_X:" + vyhra_X);
    }
    // Without overlapWins, runs of one to four stones and gapless fives are scored; with it, any
    // run up to five is scored. Longer runs score nothing. Example: X X X _ X with open ends gives
    // count 4, gap index 1, coefficient 4, value 20.
    if ((pocet <= 5 && (pocet != 5 || !mezera)) || (overlapWins && pocet <= 5)) {
      if (PLAYER == tvarStruktury) {
        int m = mezera ? 1 : 0;
        hodnoceniAttac = hodnoceniAttac + hodnotaStrukturyAttac[pocet][m][coeficient];
      } else {
        int m = mezera ? 1 : 0;
        hodnoceniDefend = hodnoceniDefend + hodnotaStrukturyDefend[pocet][m][coeficient];
      }
    }
    // Clears flags, count, gap and pending blank so the next run starts clean.
    resetujPromenneStruktury();
  }

  /**
   * Closes a run at the end of a line, treating the edge as an opposing stone: a pending blank
   * gives BF, otherwise F.
   */
  private void zakonciStrukturu(final boolean PLAYER) {
    if (blank) {
      BF[END] = true;
      blank = false;
      struktura = false;
      vyhodnotStrukturu(PLAYER);
    } else {
      F[END] = true;
      struktura = false;
      vyhodnotStrukturu(PLAYER);
    }
  }

  /**
   * Advances the open run by one cell: own stones extend it, and two empties or an opposing stone
   * close it with the matching end flag.
   */
  private void zjistiKonec(final int row, final int col, final boolean tvarStruktury, final boolean PLAYER) {
    final int vlastniKamen = tvarStruktury ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
    final int protivnikuvKamen = !tvarStruktury ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
    if (hraciPole[row][col] == vlastniKamen) {
      if (blank) {
        // A run holds at most one internal gap. Example: X X _ X _ X scores X X _ X as three
        // stones with a gap and MB at its end; the last X starts a new run.
        if (mezera || pocet >= 5) {// druha mezera ve strukture nebo mezera za peti ji ukonci
          MB[END] = true;
          struktura = false;
          blank = false;
          vyhodnotStrukturu(PLAYER);
        } else {
          mezera = true;
        }
        blank = false;
      }
      // After an MB close, the reset count becomes 1 here, and zjistiZacatek then sets it to 1
      // again.
      pocet = pocet + 1;
    } else if (hraciPole[row][col] == Controller.POLE_NIC) {
      // A second empty cell in a row closes the run as open on this side.
      if (blank) {
        BB[END] = true;
        struktura = false;
        blank = false;
        vyhodnotStrukturu(PLAYER);
      } else {
        blank = true;
      }
    } else if ((hraciPole[row][col] == protivnikuvKamen)) {
      if (blank) {
        BF[END] = true;
        blank = false;
        struktura = false;
        vyhodnotStrukturu(PLAYER);
      } else {
        F[END] = true;
        struktura = false;
        vyhodnotStrukturu(PLAYER);
      }
    }
  }

  /**
   * Sets pocet to 1 and the START flag from the two cells before the run's first stone:
   * hranice3/hranice4 is the adjacent cell and hranice1/hranice2 the one beyond. Here PLAYER is
   * the run's colour, not the mover's.
   */
  private void zjistiZacatek(
      final int hranice1, final int hranice2, final int hranice3, final int hranice4, final int cursor1, final int cursor2, final boolean PLAYER
  ) {
    pocet = 1;
    if (hranice3 >= 0 && hranice3 <= 14 && hranice4 >= 0 && hranice4 <= 14) {
      if (hraciPole[hranice3][hranice4] == Controller.POLE_NIC) {
        // Empty adjacent cell: the cell beyond decides BB, BF or MB.
        if (hranice1 >= 0 && hranice1 <= 14 && hranice2 >= 0 && hranice2 <= 14) {
          if (hraciPole[hranice1][hranice2] == Controller.POLE_NIC) {
            BB[START] = true;
          } else if (hraciPole[hranice1][hranice2] == (!PLAYER ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK)) {
            BF[START] = true;
          } else if (hraciPole[hranice1][hranice2] == (PLAYER ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK)) {
            MB[START] = true;
          }
        } else {
          // A blank followed by the board edge counts as half open.
          BF[START] = true;
        }
      } else if (hraciPole[hranice3][hranice4] == (!PLAYER ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK)) {
        F[START] = true;
      }
    } else {
      // The adjacent cell off the board closes the start like an opposing stone.
      F[START] = true;
    }
  }
}
