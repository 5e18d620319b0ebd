/*
 * Chooses the computer's next gomoku move on a 15x15 board. zahrajTah copies the controller's
 * board into a private working grid and takes the machine's shape from the stone of the opponent's
 * last move. It then opens at the centre, plays beside a single stone, or runs a search. The
 * search (Tah, subTah) tries empty cells within two of a stone and scores each with ohodnotAZahraj
 * as the change in a line-based evaluation; for most AI numbers it also weighs the opponent's best
 * reply. ohodnotPozici walks the four lines through a cell with zjistiZacatek, zjistiKonec and
 * zakonciStrukturu, which share the structure fields and hand each finished run to
 * vyhodnotStrukturu for scoring. All of this state lives in fields, so calls on one instance must
 * not overlap.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.Calendar;

/**
 * Board cells hold KRIZEK (0), KOLECKO (1) or PRAZDNO (2). The boolean shape SHAPE_X (false) maps
 * to KRIZEK and SHAPE_O (true) to KOLECKO everywhere, as in the pattern tvar ? KOLECKO : KRIZEK.
 */
public class AI {
    // hraci_pole 1 - kolecka (kamenne)
    // hraci_pole 0 - krizky (drevene)
    // na zacatku se nenastavuje ktera barva je ktera.

    //aiNumber = 1 - utocnik
    //aiNumber = 2 - klamač
    //aiNumber = 3 - playful
    private int aiNumber = 1;

    /**
     * Working copy indexed [x][y]. The search places trial stones here and sets each trial cell
     * back to PRAZDNO before trying the next one.
     */
    private final int[][] hraciPole = new int[15][15]; //hraci_pole 0 - krizek, 1 - kolecko, 2 - prazdno
    /**
     * Snapshot taken at the start of zahrajTah and written back to the controller at its end.
     */
    private final int[][] ulozPuvodniHraciPole = new int[15][15];
    /**
     * False while zahrajTah runs, and true again only after finalMove has been updated.
     */
    private boolean zahrano = true;
    /**
     * Chosen move, copied into finalMove at the end of zahrajTah.
     */
    private int konecnyTahX = 0;
    private int konecnyTahY = 0;
    /**
     * tvarStruktury and every tvar_stroje parameter are compared against these two booleans.
     */
    private final boolean SHAPE_O = true;
    private final boolean SHAPE_X = false;
    /**
     * One Move object reused for every turn; each zahrajTah overwrites its coordinates.
     */
    private final Move finalMove;

        // promene na vyhodnocovani tahu
    int hodnotaVarianty = 0;
    /**
     * Candidate masks with one 15x15 layer per search depth. A deeper subTah fills only its own
     * layer, so the outer loop's mask survives the recursion; depths 0 to 4 fit.
     */
    private final boolean[][][] smPole;  //[vnoreni][][]
    /**
     * Best reply, current trial move and their sum. Index 0 is the X structures, 1 the O
     * structures and 2 the move value.
     */
    int [] hodnoceniNejlepsiOdpovedi = new int[3];
    int [] hodnoceniNynejsi = new int[3];
    int [] hodnoceniCelkove = new int[3];
    /**
     * Per-depth arrays indexed by vnoreni: the threshold for expanding a move deeper, the best
     * variant value so far, and the coordinates of the best move.
     */
    int [] hodnotaNestupidnihoTahu = new int[5];
    int [] hodnotaNejlepsiVarianty= new int[5];
    int [] konecnyTahX_sub = new int[5];
    int [] konecnyTahY_sub= new int[5];
    int [][] ulozenyTahX_sub= new int[5][5];
    int [][] ulozenyTahY_sub= new int[5][5];
    int tahX = 0;
    int tahY = 0;
    /**
     * subTah returns this array by reference, so a caller must read it before the next write. The
     * depth-0 loop copies it into hodnoceniCelkove before overwriting it.
     */
    private final int[] hodnoceniVysledne = new int[3]; // 0) hodnota krizku, 1) hodnota kolecek, 2) hodnota varianty
    /**
     * Index of the move value in the three-element score arrays.
     */
    private final int TAH = 2;

        // promenne na ohodnoceni postaveni
    private final int[][][] hodnotaStrukturyAttac = new int[7][3][6];
    /**
     * Score tables indexed [stone count][0 for an unbroken run, 1 for a run with one gap][end-type
     * code 0..5]. Attac values feed both shape totals and the machine's own runs. Defend values
     * score the opponent's runs.
     */
    private final int[][][] hodnotaStrukturyDefend = new int[7][3][6];
    private final int[] hodnoceni= new int[3];// 0) hodnota struktur krizku, 1) hodnota struktur kolecek, 2) hodnota postaveni pro stroj
    /**
     * Running sums for one ohodnotPozici call. Runs of the machine's shape add Attac values to
     * hodnoceniAttac and the opponent's runs add Defend values to hodnoceniDefend. hodnoceni[2]
     * becomes their difference.
     */
    private int hodnoceniDefend = 0;
    private int hodnoceniAttac = 0;
    /**
     * Set by vyhodnotStrukturu when an unbroken run of exactly five closes. Cleared by
     * resetujHodnoceni, and by subTah after it acts on them.
     */
    private boolean vyhra_X = false;
    private boolean vyhra_O = false;

    /**
     * End descriptions of the run being scanned, indexed START and END. enemyEnd: an enemy stone
     * or the board edge touches the run. blankEnemyEnd: one empty cell, then enemy or edge.
     * blankEnd: two empty cells. ownFarEnd: one empty cell, then an own stone that is not joined
     * to the run.
     */
    private final boolean[] enemyEnd = new boolean[2];
    private final boolean[] blankEnd = new boolean[2];
    private final boolean[] blankEnemyEnd= new boolean[2];
    private final boolean[] ownFarEnd= new boolean[2];
    /**
     * Stones in the current run; an empty cell inside the run is not counted.
     */
    private int pocet = 0;
    /**
     * True once the run has absorbed its single allowed one-cell gap; a further gap ends the run.
     */
    private boolean mezera = false;
    /**
     * Shape of the run being scanned. struktura tells whether a run is open, and blank whether the
     * last scanned cell was one empty cell after the run.
     */
    boolean tvarStruktury = false;
    boolean struktura = false;
    boolean blank = false;

        // ostatni
    private final int START = 0;
    /**
     * START and END also serve as the middle index of the score tables, where 0 means an unbroken
     * run and 1 a run with a gap.
     */
    private final int END = 1;
    private final int SYM_ZAKRYTA = 0; // zakryta z obou stran
    /**
     * End-type codes, one per pair of end kinds: covered (enemy or edge), half covered (one empty
     * cell, then enemy or edge) and open.
     */
    private final int SYM_OBJEDNOZAKRYTA = 2;
    private final int SYM_ODKRYTA = 4;
    private final int ZAKRYTA_OBJEDNOZAKRYTA = 1;
    private final int ZAKRYTA_ODKRYTA = 3;
    private final int OBJEDNOZAKRYTA_ODKRYTA= 5;

    /**
     * Cell values stored in hraciPole.
     */
    private final int KRIZEK = 0;
    private final int KOLECKO = 1;
    private final int PRAZDNO = 2;
    private final int MIMO =3;

    private final Controller controller;

        //Konstruktor
    public AI(Controller controller, int aiNumber) {
        this.controller = controller;
        this.aiNumber = aiNumber;
        // Must come after the aiNumber assignment, because aiNumber 2 rescales the Defend table.
        priradHodnotuStrukturam();
        // Five depth layers of candidate masks.
        smPole = new boolean[5][15][15];
        this.finalMove= new Move();
        Log.i("aiNumber","aiNumber:"+this.aiNumber);
    }

    /**
     * Returns the same Move object each turn; its values are current once getZahrano reports true.
     */
    public Move getFinalMove(){
        return finalMove;
    }
    public void zahrajTah() {
        Log.i("zakrajTah","zakrajTah");
        zahrano = false;
        // Start time for the logged duration of the move.
        long cas1 = Calendar.getInstance().getTimeInMillis();
        // Both grids get the controller's cells. hraciPole is changed by the search; the snapshot
        // stays as read.
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                ulozPuvodniHraciPole[i][j] = controller.getHraciPoleXY(i,j);
                hraciPole[i][j] = ulozPuvodniHraciPole[i][j];
            }
        }
        // The last move's stone decides the machine's shape. After an X it plays O, after an O it
        // plays X, and if that cell is empty it defaults to O.
        int posledniTahX = controller.getPosledniTahX();
        int posledniTahY = controller.getPosledniTahY();
        boolean tvar_struktury;
        if (hraciPole[posledniTahX][posledniTahY] == KRIZEK) {
            Log.i("tvar", "ui ma kolecka");
            tvar_struktury = SHAPE_O;
        } else if (hraciPole[posledniTahX][posledniTahY] == KOLECKO) {
            Log.i("tvar", "ui ma krizky");
            tvar_struktury = SHAPE_X;
        } else
            tvar_struktury = SHAPE_O;

        // With 0 stones on the board it opens at the centre (7,7); with 1 stone it plays next to
        // it; otherwise it searches.
        if (spocitejPocetTahu() == 0)// prazdna deska - prvni tah doprostred
        {
            konecnyTahX = 7;
            konecnyTahY = 7;
        } else if (spocitejPocetTahu() == 1)// druhy tah se zahraje nahodne vedle tahu uzivatele
        {
            udelejPrvniTah(posledniTahX, posledniTahY);
        } else {
            resetujPromenneStruktury();
            Tah(posledniTahX, posledniTahY, tvar_struktury);
        }
                    //vrati puvodni zacatecni pole
        for (int i = 0; i < 15; i++) {
            // Restores the controller's board from the snapshot before the move is published.
            for (int j = 0; j < 15; j++) {
                controller.setHraciPoleXY(i,j,ulozPuvodniHraciPole[i][j]);
            }
        }

        long cas2 = Calendar.getInstance().getTimeInMillis();
        // finalMove is set only after the board is restored, and zahrano turns true last.
        finalMove.setX(konecnyTahX);
        finalMove.setY(konecnyTahY);
        Log.i("UI1", "Doba tahu:"+(cas2-cas1));
        zahrano = true;
    }


    /**
     * Counts occupied cells. At this point hraciPole still equals the controller's board.
     */
    private int spocitejPocetTahu() {
        int pocetTahu = 0;
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                if (hraciPole[i][j] == KRIZEK || hraciPole[i][j] == KOLECKO)
                    pocetTahu++;
            }
        }
        Log.i("tahy","pocet tahu:" + pocetTahu);
        return pocetTahu;

    }

    /**
     * Picks a random neighbour of the last move. Both offsets start as ±1, and half the time one
     * of them is zeroed: 50% diagonal, 25% with urciY 0, 25% with urciX 0. Off-board picks are
     * retried by recursion; after a stone at (0,0), only (1,0), (0,1) and (1,1) can be kept.
     */
    private void udelejPrvniTah(int posledniTahX, int posledniTahY) {
        int urciX, urciY;//rozdil oproti predchozimu tahu

        if (Math.random() < 0.5)
            urciX = -1;
        else
            urciX = 1;

        if (Math.random() < 0.5)
            urciY = -1;
        else
            urciY = 1;

        if (Math.random() < 0.5) {
            if (Math.random() < 0.5) {//50/50 urci zdali to bude diagonalni tah, pripadne ktera souradnice zustane stejna
                urciY = 0;
            } else
                urciX = 0;
        }
        konecnyTahX = posledniTahX + urciX;
        konecnyTahY = posledniTahY + urciY;
        // Any coordinate outside 0..14 draws a fresh pick. Every cell has an on-board neighbour,
        // so each retry can succeed.
        if (!(konecnyTahX >= 0) || !(konecnyTahX <= 14) || !(konecnyTahY >= 0) || !(konecnyTahY <= 14))// tah mimo desku
        {// je jednodussi prepocitat prvni tah
            udelejPrvniTah(posledniTahX, posledniTahY);
        }
    }


    public boolean getZahrano() {
        return zahrano;
    }
    /**
     * Scores a trial stone of shape tvar_stroje at (tahX, tahY) as the difference of ohodnotPozici
     * after and before placing it: X total, O total and move value. The stone stays on hraciPole,
     * so the caller must clear the cell, and vyhra_X and vyhra_O reflect the second evaluation.
     * For aiNumber other than 3, a stone with no neighbours in any direction yields +16 to its own
     * shape total and to the move value (4 per direction).
     */
    private int[] ohodnotAZahraj(final int tahX, final int tahY, final boolean tvar_stroje) {
        int[] hodnota = new int[3];
        int[] hodnotaNova = new int[3];
        int[] konecnaHodnota = new int[3];

        // Guarantees that the baseline evaluation sees the cell empty.
        hraciPole[tahX][tahY] = PRAZDNO; //pro jistotu, defaultni
        ohodnotPozici(tahX, tahY, tvar_stroje);
        hodnota[2] = hodnoceni[2];
        hodnota[0] = hodnoceni[0];
        hodnota[1] = hodnoceni[1];

        if (tvar_stroje == SHAPE_O)
            hraciPole[tahX][tahY] = KOLECKO;
        else
            hraciPole[tahX][tahY] = KRIZEK;

        ohodnotPozici(tahX, tahY, tvar_stroje);
        hodnotaNova[2] = hodnoceni[2];
        hodnotaNova[0] = hodnoceni[0];
        hodnotaNova[1] = hodnoceni[1];

        // If the second evaluation found a five, that shape's total was replaced by 5,000,000, so
        // its difference is 5,000,000 minus the baseline.
        konecnaHodnota[2] = hodnotaNova[2] - hodnota[2];
        konecnaHodnota[0] = hodnotaNova[0] - hodnota[0];
        konecnaHodnota[1] = hodnotaNova[1] - hodnota[1];
        return konecnaHodnota;
    }

    /**
     * Runs the search at depth 0 with the machine's shape. maxVnoreni is 0 for aiNumber 3 and 1
     * otherwise, so only the latter weigh the opponent's reply. The answer is depth 0's slot of
     * konecnyTahX_sub and konecnyTahY_sub.
     */
    private void Tah(final int tahX, final int tahY, final boolean tvar_stroje)
    {
        Log.i("hodnoceni", "-------------------------");
        Log.i("hodnoceni", "-------NOVY TAH----------");
        Log.i("hodnoceni", "-------------------------");
        subTah(tahX, tahY, tvar_stroje, 0, (aiNumber == 3) ? 0 : 1); // playful hleda jen v hloubce 0

        konecnyTahX = konecnyTahX_sub[0];
        konecnyTahY = konecnyTahY_sub[0];
    }
    /**
     * One ply of the search. At depth 0 it tries moves of tvar_stroje. Deeper, it first places the
     * previous level's move for tvar_stroje, then tries replies of the opposite shape. Candidates
     * are empty cells within two of a stone, and a candidate making a five returns at once. Below
     * maxVnoreni, a move's value adds its own X/O deltas to the best reply's and takes own total
     * minus three times the other. At maxVnoreni the move's own value decides. The board is left
     * as found.
     */
    private int[] subTah(int posledniTahX, int posledniTahY, boolean tvar_stroje, final int vnoreni, final int maxVnoreni)
    {
        boolean tvar_sub;
        if (vnoreni != 0)// v dalsim vnoreni se na desku polozi tah z predchoziho vnoreni a hraje soupere
        {
            if (tvar_stroje == SHAPE_O)
            {
                hraciPole[posledniTahX][posledniTahY] = KOLECKO;
            } else {
                hraciPole[posledniTahX][posledniTahY] = KRIZEK;
            }
            tvar_sub = (tvar_stroje == SHAPE_X) ? SHAPE_O : SHAPE_X;
        } else
            tvar_sub = tvar_stroje;

        // pokud nejsme v nejvetsi hloubce, do dalsiho vnoreni se pusti jen tahy s hodnotou alespon takovou
        if (vnoreni < maxVnoreni) {
            // -50,000,000 is ten times the size of the 5,000,000 win score, so a move is kept out
            // of the deeper search only if its value falls that far.
            hodnotaNestupidnihoTahu[vnoreni] = -50 * 1000 * 1000;
        }


        // Recomputed per depth, because a deeper level has one more stone whose neighbourhood adds
        // candidates.
        smysluplneTahy(vnoreni);

        hodnotaNejlepsiVarianty[vnoreni] = -500*1000*1000;  // vychozi hodnota, kterou prekona kazda varianta
        for (int i = 0; i < 15; i++)
        {
            for (int j = 0; j < 15; j++) {
                if (hraciPole[i][j] == PRAZDNO)
                {
                    if (smPole[vnoreni][i][j])                // jen tahy v blizkosti kamenu
                    {
                        // The trial stone stays on the board until the end of this iteration or an
                        // early return.
                        hodnoceniNynejsi = ohodnotAZahraj(i, j, tvar_sub);

                        // A five is detected only on the lines through (i, j) after placing the
                        // stone. At depth 0 the machine plays that move. At depth 1 the reply's
                        // deltas, including the 5,000,000 component, go back to depth 0, where
                        // that variant scores strongly negative.
                        if (vyhra_X == true || vyhra_O == true) // vyhra ukonci hledani hned
                        {
                            // The flags are fields and would otherwise stop the next loop that
                            // checks them.
                            vyhra_X = false;
                            vyhra_O = false;
                            konecnyTahX_sub[vnoreni] = i;
                            konecnyTahY_sub[vnoreni] = j;
                            // Removes the trial stone and, at deeper levels, the stone placed for
                            // the previous level, so the caller gets its board back.
                            hraciPole[i][j] = PRAZDNO; //vratit puvodni hraci pole
                            if (vnoreni != 0)
                            {
                                hraciPole[posledniTahX][posledniTahY] = PRAZDNO;
                            }
                            return hodnoceniNynejsi;
                        }

                        // do dalsiho vnoreni se pocita jen s tahy, ktere nejsou stupidni
                        if (vnoreni < maxVnoreni && hodnoceniNynejsi[TAH] >= hodnotaNestupidnihoTahu[vnoreni]) {
                            // The recursion places (i, j) itself and removes it again before
                            // returning, so the re-evaluation below puts the stone back.
                            hodnoceniNejlepsiOdpovedi = subTah(i, j, tvar_sub, vnoreni + 1, maxVnoreni);
                            hodnoceniNynejsi = ohodnotAZahraj(i, j, tvar_sub);// subTah prepsal hraci pole i hodnoceni, proto se tah ohodnoti znovu
                            // Reads hodnoceniNejlepsiOdpovedi before hodnoceniVysledne is written
                            // below; they can be the same array.
                            hodnoceniCelkove[0] = hodnoceniNynejsi[0] + hodnoceniNejlepsiOdpovedi[0];
                            hodnoceniCelkove[1] = hodnoceniNynejsi[1] + hodnoceniNejlepsiOdpovedi[1];
                            // With X to move: own deltas X +40, O -10 and best-reply deltas X -20,
                            // O +30 give totals X 20, O 20, and a value of 20 - 3*20 = -40. The
                            // opponent's total counts three times as much as the machine's own.
                            hodnotaVarianty = (tvar_sub==SHAPE_X)? hodnoceniCelkove[0] - hodnoceniCelkove[1] * 3: hodnoceniCelkove[1] - hodnoceniCelkove[0] * 3 ;

                            // With >=, a later cell in scan order replaces an earlier one of equal
                            // value.
                            if (hodnotaVarianty >= hodnotaNejlepsiVarianty[vnoreni]){
                                hodnotaNejlepsiVarianty[vnoreni] = hodnotaVarianty;
                                hodnoceniVysledne[0] = hodnoceniCelkove[0];
                                hodnoceniVysledne[1] = hodnoceniCelkove[1];
                                konecnyTahX_sub[vnoreni] = i;
                                konecnyTahY_sub[vnoreni] = j;
                            }
                        }

                        // The strict comparison keeps the first best cell in scan order (x outer,
                        // then y).
                        if (vnoreni == maxVnoreni) {// v nejvetsi hloubce rozhoduje jen hodnota samotneho tahu
                            if (hodnoceniNynejsi[2] > hodnotaNejlepsiVarianty[vnoreni]) {
                                hodnotaNejlepsiVarianty[vnoreni] = hodnoceniNynejsi[2];
                                hodnoceniVysledne[0] = hodnoceniNynejsi[0];
                                hodnoceniVysledne[1] = hodnoceniNynejsi[1];
                                konecnyTahX_sub[vnoreni] = i;
                                konecnyTahY_sub[vnoreni] = j;
                            }
                        }


                        // Keeps hraciPole equal to its state on entry for the next candidate.
                        hraciPole[i][j] = PRAZDNO; //vratit puvodni hraci pole
                    }//if smysluplne
                }//if prazdno
            }//for j
        }//for i

        // Removes the stone placed on entry for the previous level.
        if (vnoreni != 0) {
            hraciPole[posledniTahX][posledniTahY] = PRAZDNO;
        }
        // Index 2 becomes the best value found, still -500,000,000 if the loop met no candidate.
        hodnoceniVysledne[2] = hodnotaNejlepsiVarianty[vnoreni];

        return hodnoceniVysledne;
    }
    /**
     * Marks every cell in the 5x5 square around any stone as a candidate for depth vnoreni. A
     * single stone at (0,0) marks the block (0..2, 0..2). Occupied cells can be marked too; subTah
     * skips them by checking PRAZDNO.
     */
    private void smysluplneTahy(final int vnoreni) {
        // The layer still holds marks from the previous use of this depth, so it is cleared first.
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                smPole[vnoreni][i][j] = false;
            }
        }

        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                if (hraciPole[i][j] != PRAZDNO) {
                    for (int k = -2; k < 3; k++) {
                        for (int l = -2; l < 3; l++) {
                            if (i + k >= 0 && i + k < 15 && j + l >= 0 && j + l < 15) {
                                smPole[vnoreni][i + k][j + l] = true;
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Fills the score tables, with rows for stone counts 1..5. Entries left unset stay 0. One of
     * these is the unbroken five, which is handled by the win flags instead. The same run can
     * differ sharply by side: an unbroken four with SYM_ODKRYTA ends scores 1920 as an Attac value
     * but 19200 as a Defend value.
     */
    private void priradHodnotuStrukturam() {
        for (int d = 1; d < 7; d++) {
            for (int f = 0; f < 2; f++) {
                for (int g = 0; g < 6; g++) {
                    hodnotaStrukturyAttac[d][f][g] = 0;
                    hodnotaStrukturyDefend[d][f][g] = 0;
                }
            }
        }

        // An isolated stone with two open ends is worth 4, the same value zapocitejJednicku uses
        // for a stone with no neighbours.
        hodnotaStrukturyAttac[1][START][ZAKRYTA_ODKRYTA] = 2;
        hodnotaStrukturyAttac[1][START][SYM_ODKRYTA] = 4;
        hodnotaStrukturyAttac[1][START][OBJEDNOZAKRYTA_ODKRYTA] = 2;

        hodnotaStrukturyAttac[2][START][ZAKRYTA_ODKRYTA] = 4;
        hodnotaStrukturyAttac[2][START][SYM_ODKRYTA] = 12;
        hodnotaStrukturyAttac[2][START][OBJEDNOZAKRYTA_ODKRYTA] = 11;

        hodnotaStrukturyAttac[2][END][SYM_OBJEDNOZAKRYTA] = 3;
        hodnotaStrukturyAttac[2][END][ZAKRYTA_ODKRYTA] = 3;
        hodnotaStrukturyAttac[2][END][SYM_ODKRYTA] = 11;
        hodnotaStrukturyAttac[2][END][OBJEDNOZAKRYTA_ODKRYTA] = 10;


        hodnotaStrukturyAttac[3][START][SYM_OBJEDNOZAKRYTA] = 15;
        hodnotaStrukturyAttac[3][START][ZAKRYTA_ODKRYTA] = 16;
        hodnotaStrukturyAttac[3][START][SYM_ODKRYTA] = 48;
        hodnotaStrukturyAttac[3][START][OBJEDNOZAKRYTA_ODKRYTA] = 44;

        hodnotaStrukturyAttac[3][END][SYM_OBJEDNOZAKRYTA] = 44;
        hodnotaStrukturyAttac[3][END][ZAKRYTA_ODKRYTA] = 15;
        hodnotaStrukturyAttac[3][END][SYM_ODKRYTA] = 44;
        hodnotaStrukturyAttac[3][END][OBJEDNOZAKRYTA_ODKRYTA] = 40;

        // Fours score 192 or 1920. An unbroken four with one covered end and one open end
        // (ZAKRYTA_ODKRYTA) is 192; one with both ends half covered is 1920.
        hodnotaStrukturyAttac[4][START][ZAKRYTA_OBJEDNOZAKRYTA] = 192;
        hodnotaStrukturyAttac[4][START][SYM_OBJEDNOZAKRYTA] = 1920;
        hodnotaStrukturyAttac[4][START][ZAKRYTA_ODKRYTA] = 192;
        hodnotaStrukturyAttac[4][START][SYM_ODKRYTA] = 1920;
        hodnotaStrukturyAttac[4][START][OBJEDNOZAKRYTA_ODKRYTA] = 1920;

        hodnotaStrukturyAttac[4][END][SYM_ZAKRYTA] = 192;
        hodnotaStrukturyAttac[4][END][SYM_OBJEDNOZAKRYTA] = 192;
        hodnotaStrukturyAttac[4][END][ZAKRYTA_ODKRYTA] = 192;
        hodnotaStrukturyAttac[4][END][ZAKRYTA_OBJEDNOZAKRYTA] = 192;
        hodnotaStrukturyAttac[4][END][SYM_ODKRYTA] = 192;
        hodnotaStrukturyAttac[4][END][OBJEDNOZAKRYTA_ODKRYTA] = 1920;

        hodnotaStrukturyAttac[5][END][SYM_ZAKRYTA] = 1920;
        hodnotaStrukturyAttac[5][END][SYM_OBJEDNOZAKRYTA] = 1920;
        hodnotaStrukturyAttac[5][END][ZAKRYTA_ODKRYTA] = 1920;
        hodnotaStrukturyAttac[5][END][ZAKRYTA_OBJEDNOZAKRYTA] = 1920;
        hodnotaStrukturyAttac[5][END][SYM_ODKRYTA] = 1920;
        hodnotaStrukturyAttac[5][END][OBJEDNOZAKRYTA_ODKRYTA] = 1920;

        hodnotaStrukturyDefend[1][START][ZAKRYTA_ODKRYTA] = 2;
        hodnotaStrukturyDefend[1][START][SYM_ODKRYTA] = 8;
        hodnotaStrukturyDefend[1][START][OBJEDNOZAKRYTA_ODKRYTA] = 2;

        hodnotaStrukturyDefend[2][START][ZAKRYTA_ODKRYTA] = 6;
        hodnotaStrukturyDefend[2][START][SYM_ODKRYTA] = 22;
        hodnotaStrukturyDefend[2][START][OBJEDNOZAKRYTA_ODKRYTA] = 21;

        hodnotaStrukturyDefend[2][END][ZAKRYTA_ODKRYTA] = 6;
        hodnotaStrukturyDefend[2][END][SYM_OBJEDNOZAKRYTA] = 6;
        hodnotaStrukturyDefend[2][END][SYM_ODKRYTA] = 21;
        hodnotaStrukturyDefend[2][END][OBJEDNOZAKRYTA_ODKRYTA] = 20;


        hodnotaStrukturyDefend[3][START][ZAKRYTA_OBJEDNOZAKRYTA] = 3;
        hodnotaStrukturyDefend[3][START][SYM_OBJEDNOZAKRYTA] = 30;
        hodnotaStrukturyDefend[3][START][ZAKRYTA_ODKRYTA] = 40;
        hodnotaStrukturyDefend[3][START][SYM_ODKRYTA] = 192;
        hodnotaStrukturyDefend[3][START][OBJEDNOZAKRYTA_ODKRYTA] = 180;

        hodnotaStrukturyDefend[3][END][SYM_OBJEDNOZAKRYTA] = 180;
        hodnotaStrukturyDefend[3][END][ZAKRYTA_ODKRYTA] = 40;
        hodnotaStrukturyDefend[3][END][SYM_ODKRYTA] = 180;
        hodnotaStrukturyDefend[3][END][OBJEDNOZAKRYTA_ODKRYTA] = 170;

        hodnotaStrukturyDefend[4][START][ZAKRYTA_OBJEDNOZAKRYTA] = 6300;
        hodnotaStrukturyDefend[4][START][SYM_OBJEDNOZAKRYTA] = 19200;
        hodnotaStrukturyDefend[4][START][ZAKRYTA_ODKRYTA] = 6300;
        hodnotaStrukturyDefend[4][START][SYM_ODKRYTA] = 19200;
        hodnotaStrukturyDefend[4][START][OBJEDNOZAKRYTA_ODKRYTA] = 19200;


        hodnotaStrukturyDefend[4][END][SYM_ZAKRYTA] = 6300;
        hodnotaStrukturyDefend[4][END][SYM_OBJEDNOZAKRYTA] = 6300;
        hodnotaStrukturyDefend[4][END][ZAKRYTA_ODKRYTA] = 6300;
        hodnotaStrukturyDefend[4][END][ZAKRYTA_OBJEDNOZAKRYTA] = 6300;
        hodnotaStrukturyDefend[4][END][SYM_ODKRYTA] = 6300;
        hodnotaStrukturyDefend[4][END][OBJEDNOZAKRYTA_ODKRYTA] = 19200;

        hodnotaStrukturyDefend[5][END][SYM_ZAKRYTA] = 19200;
        hodnotaStrukturyDefend[5][END][SYM_OBJEDNOZAKRYTA] = 19200;
        hodnotaStrukturyDefend[5][END][ZAKRYTA_ODKRYTA] = 19200;
        hodnotaStrukturyDefend[5][END][ZAKRYTA_OBJEDNOZAKRYTA] = 19200;
        hodnotaStrukturyDefend[5][END][SYM_ODKRYTA] = 19200;
        hodnotaStrukturyDefend[5][END][OBJEDNOZAKRYTA_ODKRYTA] = 10800;

        // aiNumber 2 reweights the Defend table. Half-covered end types (codes 1, 2, 5) are
        // multiplied by 1.5 and all others by 0.7, truncated by the int cast. 19200 for an
        // unbroken SYM_OBJEDNOZAKRYTA four becomes 28800, and 8 for an open single becomes 5 (5.6
        // truncated).
        if (aiNumber == 2) {
            for (int d = 1; d < 7; d++) {
                for (int f = 0; f < 2; f++) {
                    for (int g = 0; g < 6; g++) {
                        if (g == SYM_OBJEDNOZAKRYTA || g == ZAKRYTA_OBJEDNOZAKRYTA || g == OBJEDNOZAKRYTA_ODKRYTA) {
                            hodnotaStrukturyDefend[d][f][g] = (int) (hodnotaStrukturyDefend[d][f][g] * 1.5);
                        }
                        else hodnotaStrukturyDefend[d][f][g] = (int) (hodnotaStrukturyDefend[d][f][g] * 0.7);
                    }
                }
            }
        }

    }
    /**
     * Finishes an evaluation. A five replaces that shape's total with 5,000,000 and sets
     * hodnoceni[2] to +5,000,000 if the five is the machine's shape, or -5,000,000 otherwise; X is
     * checked first. Attack minus defend is then added, so without a five hodnoceni[2] is
     * hodnoceniAttac - hodnoceniDefend.
     */
    private void spocitejHodnoceni(boolean tvar_stroje) {
        if (vyhra_X || vyhra_O) {
            if (vyhra_X){
                hodnoceni[0] = 5000 * 1000;
                if (tvar_stroje == SHAPE_X) {
                    hodnoceni[2] = hodnoceni[0];
                } else
                    hodnoceni[2] = -hodnoceni[0];
            } else {
                hodnoceni[1] = 5000 * 1000;
                if (tvar_stroje == SHAPE_O) {
                    hodnoceni[2] = hodnoceni[1];
                } else
                    hodnoceni[2] = -hodnoceni[1];
            }
        }
        hodnoceni[2] = hodnoceni[2] + hodnoceniAttac - hodnoceniDefend;
        // The factor is drawn anew on every call, so the before and after evaluations of one trial
        // move are scaled independently, and a value can shrink to 0.
        if (aiNumber == 3) {
            float rand = (float) (Math.random()*2);  //math random vrátí double v rozmezí 0-1
            Log.i("rand","hod old:" + hodnoceni[2]);
            hodnoceni[2]= Math.round(hodnoceni[2]*(rand));     /// pro playful bude celkove misto hodnoceni nahodne
            Log.i("rand","rand:"+rand);
            Log.i("rand","hod new:" + hodnoceni[2]);
        }
    }
    /**
     * Counts the stone at (tahX, tahY) as an isolated open single in one direction. Its shape
     * total gets 4, as does hodnoceniAttac if it is the machine's shape; otherwise hodnoceniDefend
     * gets the Defend value (8, or 5 for aiNumber 2). An empty cell adds nothing.
     */
    public void zapocitejJednicku(int tahX, int tahY, boolean tvar_stroje)
    {

        if (hraciPole[tahX][tahY] == KRIZEK) //KRIZEK
        {
                hodnoceni[0] = hodnoceni[0] + hodnotaStrukturyAttac[1][START][SYM_ODKRYTA];
            if (tvar_stroje==SHAPE_X)
                hodnoceniAttac = hodnoceniAttac + hodnotaStrukturyAttac[1][START][SYM_ODKRYTA];
            else
                hodnoceniDefend = hodnoceniDefend + hodnotaStrukturyDefend[1][START][SYM_ODKRYTA];

        }
        else if (hraciPole[tahX][tahY] == KOLECKO) //KOLECKO
        {
            hodnoceni[1] = hodnoceni[1] + hodnotaStrukturyAttac[1][START][SYM_ODKRYTA];
            if (tvar_stroje==SHAPE_O)
                hodnoceniAttac = hodnoceniAttac + hodnotaStrukturyAttac[1][START][SYM_ODKRYTA];
            else
                hodnoceniDefend = hodnoceniDefend + hodnotaStrukturyDefend[1][START][SYM_ODKRYTA];
        }
    }
    /**
     * Called first by ohodnotPozici, so each evaluation starts from zero with no win flag.
     */
    private void resetujHodnoceni() {
        hodnoceni[2] = 0;
        hodnoceni[0] = 0;
        hodnoceni[1] = 0;
        hodnoceniAttac = 0;
        hodnoceniDefend = 0;
        vyhra_X = false;
        vyhra_O = false;
    }
    /**
     * Scores the four lines through (tahX, tahY): the column hraciPole[tahX][*], the row
     * hraciPole[*][tahY], the anti-diagonal with constant x + y and the diagonal with constant x -
     * y. If a stone lies within two cells of the target on a line, the whole line is split into
     * runs. Otherwise a stone on the target itself counts as a lone single. Other lines are
     * ignored, so the value is meaningful only as a difference.
     */
    private void ohodnotPozici(final int tahX, final int tahY, boolean tvar_stroje)
    {
        resetujHodnoceni();
        // A run left open by an earlier call would otherwise leak into the first line.
        resetujPromenneStruktury();

                //vertikalni
        // cela rada se prochazi jen pokud je do vzdalenosti 2 od tahu nejaky kamen, jinak se zapocita samostatny kamen
        if (tahY >= 2 && hraciPole[tahX][tahY - 2] != PRAZDNO || tahY >= 1 && hraciPole[tahX][tahY - 1] != PRAZDNO
                || tahY < 14 && hraciPole[tahX][tahY + 1] != PRAZDNO || tahY < 13 && hraciPole[tahX][tahY + 2] != PRAZDNO) {

            // Scan pattern shared by all four lines. While a run is open, each cell goes to
            // zjistiKonec; when none is open, a stone starts one through zjistiZacatek, which
            // inspects the two cells before it.
            struktura = false;
            pocet = 0;

            for (int k = 0; k < 15; k++) {
                if (struktura == true) {
                    zjistiKonec(tahX, k, tvarStruktury, tvar_stroje);
                }
                if (!struktura) {   // neni else, protoze po ukonceni struktury muze na stejnem poli zacit nova
                    if (hraciPole[tahX][k] == KRIZEK) {
                        tvarStruktury = SHAPE_X;
                        struktura = true;
                        zjistiZacatek(tahX, k - 2, tahX, k - 1, tahX, k, tvarStruktury);
                    } else if (hraciPole[tahX][k] == KOLECKO) {
                        tvarStruktury = SHAPE_O;
                        struktura = true;
                        zjistiZacatek(tahX, k - 2, tahX, k - 1, tahX, k, tvarStruktury);
                    }
                }
            }

            // A run still open at the last cell meets the board edge.
            if (struktura) {
                zakonciStrukturu(tvar_stroje);
            }
        } else if (hraciPole[tahX][tahY] != PRAZDNO) {
            zapocitejJednicku(tahX, tahY, tvar_stroje);
        }




        //horizontalni/////////////////////////////////////////////////////////////////////////////////////
        if (tahX >= 2 && hraciPole[tahX - 2][tahY] != PRAZDNO || tahX >= 1 && hraciPole[tahX - 1][tahY] != PRAZDNO
                || tahX < 14 && hraciPole[tahX + 1][tahY] != PRAZDNO || tahX < 13 && hraciPole[tahX + 2][tahY] != PRAZDNO) {
            struktura = false;
            pocet = 0;
            for (int k = 0; k < 15; k++) {
                if (struktura == true) {
                    zjistiKonec(k, tahY, tvarStruktury, tvar_stroje);
                }
                if (!struktura) {   // neni else, protoze po ukonceni struktury muze na stejnem poli zacit nova
                    if (hraciPole[k][tahY] == KRIZEK) {
                        tvarStruktury = SHAPE_X;
                        struktura = true;
                        zjistiZacatek(k - 2, tahY, k - 1, tahY, k, tahY, tvarStruktury);
                    } else if (hraciPole[k][tahY] == KOLECKO) {
                        tvarStruktury = SHAPE_O;
                        struktura = true;
                        zjistiZacatek(k - 2, tahY, k - 1, tahY, k, tahY, tvarStruktury);
                    }
                }
            }

            if (struktura) {
                zakonciStrukturu(tvar_stroje);
            }
        } else if (hraciPole[tahX][tahY] != PRAZDNO) {
            zapocitejJednicku(tahX, tahY, tvar_stroje);
        }


        /////diagonalni://///////////////////////////////////////////////////////////////////////////////////////
        if (tahX < 13 && tahY >= 2 && hraciPole[tahX + 2][tahY - 2] != PRAZDNO
                || tahX < 14 && tahY >= 2 && hraciPole[tahX + 1][tahY - 1] != PRAZDNO
                || tahX >= 2 && tahY < 13 && hraciPole[tahX - 2][tahY + 2] != PRAZDNO
                || tahX >= 1 && tahY < 14 && hraciPole[tahX - 1][tahY + 1] != PRAZDNO) {

            // Anti-diagonal x + y = s: for s <= 14 it runs from (s,0) to (0,s). Target (3,5) gives
            // s = 8 and nine cells (8,0) to (0,8). The two cells before the current one in scan
            // order are (x+2, y-2) and (x+1, y-1).
            if ((tahX + tahY) < 15) {
                struktura = false;
                pocet = 0;
                for (int k = 0; k <= tahX + tahY; k++) {
                    if (struktura == true) {
                        zjistiKonec(tahX + tahY - k, k, tvarStruktury, tvar_stroje);
                    }
                    if (!struktura) {
                        if (hraciPole[tahX + tahY - k][k] == KRIZEK) {
                            tvarStruktury = SHAPE_X;
                            struktura = true;
                            zjistiZacatek(tahX + tahY - k + 2, k - 2, tahX + tahY - k + 1, k - 1, tahX + tahY - k, k, tvarStruktury);
                        } else if (hraciPole[tahX + tahY - k][k] == KOLECKO) {
                            tvarStruktury = SHAPE_O;
                            struktura = true;
                            zjistiZacatek(tahX + tahY - k + 2, k - 2, tahX + tahY - k + 1, k - 1, tahX + tahY - k, k, tvarStruktury);
                        }
                    }
                }
                if (struktura) {
                    zakonciStrukturu(tvar_stroje);
                }
            }

            // For s > 14 the line runs from (s-14, 14) to (14, s-14) and has 29 - s cells; s = 20
            // gives (6,14) to (14,6).
            if ((tahX + tahY) > 14) {
                struktura = false;
                pocet = 0;
                for (int k = 0; k < 15 - (tahX + tahY - 14); k++) {
                    if (struktura == true) {
                        zjistiKonec(tahX + tahY - 14 + k, 14 - k, tvarStruktury, tvar_stroje);
                    }
                    if (!struktura) {
                        if (hraciPole[tahX + tahY - 14 + k][14 - k] == KRIZEK) {
                            tvarStruktury = SHAPE_X;
                            struktura = true;
                            zjistiZacatek(tahX + tahY - 14 + k - 2, 14 - k + 2, tahX + tahY - 14 + k - 1, 14 - k + 1, tahX + tahY - 14 + k, 14 - k, tvarStruktury);
                        } else if (hraciPole[tahX + tahY - 14 + k][14 - k] == KOLECKO) {
                            tvarStruktury = SHAPE_O;
                            struktura = true;
                            zjistiZacatek(tahX + tahY - 14 + k - 2, 14 - k + 2, tahX + tahY - 14 + k - 1, 14 - k + 1, tahX + tahY - 14 + k, 14 - k, tvarStruktury);
                        }
                    }
                }
                if (struktura) {
                    zakonciStrukturu(tvar_stroje);
                }
            }
        } else if (hraciPole[tahX][tahY] != PRAZDNO) {
            zapocitejJednicku(tahX, tahY, tvar_stroje);
        }


        /////diagonalni2://///////////////////////////////////////////////////////////////////////////////////////
        if (tahX < 13 && tahY < 13 && hraciPole[tahX + 2][tahY + 2] != PRAZDNO
                || tahX < 14 && tahY < 14 && hraciPole[tahX + 1][tahY + 1] != PRAZDNO
                || tahX >= 2 && tahY >= 2 && hraciPole[tahX - 2][tahY - 2] != PRAZDNO
                || tahX >= 1 && tahY >= 1 && hraciPole[tahX - 1][tahY - 1] != PRAZDNO) {

            // Diagonal with tahX <= tahY: the long offset expression equals d = tahY - tahX, and
            // the cells are (k, k + d) for k = 0..14 - d. Target (2,5) gives (0,3) to (11,14).
            if ((tahX - tahY) <= 0) {
                struktura = false;
                pocet = 0;
                for (int k = 0; k <= 14 - tahY + tahX; k++) {
                    if (struktura == true) {
                        zjistiKonec(0 + k, 0 + k + 15 - (1 + 14 - tahY + tahX), tvarStruktury, tvar_stroje);
                    }
                    if (!struktura) {
                        if (hraciPole[0 + k][0 + k + 15 - (1 + 14 - tahY + tahX)] == KRIZEK) {
                            tvarStruktury = SHAPE_X;
                            struktura = true;
                            zjistiZacatek(0 + k - 2, 0 + k - 2 + 15 - (1 + 14 - tahY + tahX), 0 + k - 1, 0 + k - 1 + 15 - (1 + 14 - tahY + tahX), 0 + k, 0 + k + 15 - (1 + 14 - tahY + tahX), tvarStruktury);
                        } else if (hraciPole[0 + k][0 + k + 15 - (1 + 14 - tahY + tahX)] == KOLECKO) {
                            tvarStruktury = SHAPE_O;
                            struktura = true;
                            zjistiZacatek(0 + k - 2, 0 + k - 2 + 15 - (1 + 14 - tahY + tahX), 0 + k - 1, 0 + k - 1 + 15 - (1 + 14 - tahY + tahX), 0 + k, 0 + k + 15 - (1 + 14 - tahY + tahX), tvarStruktury);
                        }
                    }
                }
                if (struktura) {
                    zakonciStrukturu(tvar_stroje);
                }
            }

            // For d = tahX - tahY > 0, the cells are (d + k, k); target (9,4) gives (5,0) to
            // (14,9).
            if ((tahX - tahY) > 0) {
                struktura = false;
                pocet = 0;
                for (int k = 0; k < 15 - (tahX - tahY); k++) {
                    if (struktura == true) {
                        zjistiKonec(tahX - tahY + k, k, tvarStruktury, tvar_stroje);
                    }
                    if (!struktura) {
                        if (hraciPole[tahX - tahY + k][k] == KRIZEK) {
                            tvarStruktury = SHAPE_X;
                            struktura = true;
                            zjistiZacatek(tahX - tahY + k - 2, k - 2, tahX - tahY + k - 1, k - 1, tahX - tahY + k, k, tvarStruktury);
                        } else if (hraciPole[tahX - tahY + k][k] == KOLECKO) {
                            tvarStruktury = SHAPE_O;
                            struktura = true;
                            zjistiZacatek(tahX - tahY + k - 2, k - 2, tahX - tahY + k - 1, k - 1, tahX - tahY + k, k, tvarStruktury);
                        }
                    }
                }
                if (struktura) {
                    zakonciStrukturu(tvar_stroje);
                }
            }
        } else if (hraciPole[tahX][tahY] != PRAZDNO) {
            zapocitejJednicku(tahX, tahY, tvar_stroje);
        }
        // Combines the attack and defend sums and the win flags into hodnoceni[2].
        spocitejHodnoceni(tvar_stroje);
    }


    /**
     * Clears the end flags, count, gap and blank state and closes the run. tvarStruktury is left
     * as it is.
     */
    private void resetujPromenneStruktury() {
        enemyEnd[START] = false;
        blankEnemyEnd[START] = false;
        blankEnd[START] = false;
        ownFarEnd[START] = false;
        enemyEnd[END] = false;
        blankEnemyEnd[END] = false;
        blankEnd[END] = false;
        ownFarEnd[END] = false;
        pocet = 0;
        mezera = false;
        struktura = false;
        blank = false;
    }
    /**
     * Scores the finished run held in the structure fields. The pair of start and end kinds picks
     * the end-type code; any other pair uses column 0, the same as SYM_ZAKRYTA. Runs of up to five
     * stones add the table value, except five stones with a gap. The Attac value goes to the run's
     * shape total and, for the machine's shape, to hodnoceniAttac; otherwise the Defend value goes
     * to hodnoceniDefend. Runs of six or more neither win nor score.
     */
    private void vyhodnotStrukturu(boolean tvar_stroje) {
        int typStruktury;
        // An own stone just past a one-cell gap makes that end count as open.
        if (ownFarEnd[START])
            blankEnd[START] = true;
        if (ownFarEnd[END])
            blankEnd[END] = true;

        if (blankEnd[START]==true && blankEnd[END]==true)
            typStruktury = SYM_ODKRYTA;
        else if (enemyEnd[START]==true && enemyEnd[END]==true)
            typStruktury = SYM_ZAKRYTA;
        else if (blankEnemyEnd[START]==true && blankEnemyEnd[END]==true)
            typStruktury = SYM_OBJEDNOZAKRYTA;
        else if (enemyEnd[START]==true && blankEnemyEnd[END]==true || blankEnemyEnd[START]==true && enemyEnd[END]==true)
            typStruktury = ZAKRYTA_OBJEDNOZAKRYTA;
        else if (enemyEnd[START]==true && blankEnd[END]==true || blankEnd[START]==true && enemyEnd[END]==true)
            typStruktury = ZAKRYTA_ODKRYTA;
        else if (blankEnemyEnd[START]==true && blankEnd[END]==true || blankEnd[START]==true && blankEnemyEnd[END]==true)
            typStruktury = OBJEDNOZAKRYTA_ODKRYTA;
        else typStruktury=0; // krajovka ...

        // Only an unbroken run of exactly five wins; tvarStruktury false means X.
        if (pocet == 5 && !mezera) {
            if (!tvarStruktury) {
                vyhra_X = true;
            } else {
                vyhra_O = true;
            }
            Log.i("vyhra","vyhra_O:" +vyhra_O+" vyhra_X:"+vyhra_X);
        }
        // An opponent's unbroken three with two empty cells past each end (pocet 3, no gap,
        // SYM_ODKRYTA) adds 192 to hodnoceniDefend.
        if(pocet < 6 && !( pocet==5 && mezera)) {
            if (!tvarStruktury)
                hodnoceni[0] = hodnoceni[0] + hodnotaStrukturyAttac[pocet][(mezera ? 1 : 0)][typStruktury];
            else
                hodnoceni[1] = hodnoceni[1] + hodnotaStrukturyAttac[pocet][(mezera ? 1 : 0)][typStruktury];

            if (tvar_stroje == tvarStruktury)
                hodnoceniAttac = hodnoceniAttac + hodnotaStrukturyAttac[pocet][(mezera ? 1 : 0)][typStruktury];
            else
                hodnoceniDefend = hodnoceniDefend + hodnotaStrukturyDefend[pocet][(mezera ? 1 : 0)][typStruktury];
        }
        // Closing here lets the caller start a new run at the same cell.
        resetujPromenneStruktury();
    }
    /**
     * Closes a run at the end of the line, treating the edge like an enemy stone. Right after a
     * stone this gives enemyEnd; after one empty cell it gives blankEnemyEnd.
     */
    private void zakonciStrukturu(boolean tvar_stroje) {
        if (blank) {
            blankEnemyEnd[END] = true;
            blank = false;
            struktura = false;
            vyhodnotStrukturu(tvar_stroje);
        } else {
            enemyEnd[END] = true;
            struktura = false;
            vyhodnotStrukturu(tvar_stroje);
        }
    }
    /**
     * Feeds one more cell of the line to the open run of shape tvar_struktury. An own stone
     * extends the run; after one empty cell it becomes the single gap. If the run already has a
     * gap or five stones, the run instead ends with ownFarEnd, and the caller starts a new run at
     * this stone. A second empty cell ends the run with blankEnd. An enemy stone ends it with
     * enemyEnd, or with blankEnemyEnd after an empty cell. X X _ X _ _ gives a three with a gap,
     * closed by blankEnd.
     */
    private void zjistiKonec(int kolikaty, int pole1, boolean tvar_struktury, boolean tvar_stroje) {
        if (hraciPole[kolikaty][pole1] == (tvar_struktury? KOLECKO:KRIZEK)) {
            if (blank) {
                if (mezera || pocet >= 5) {
                    ownFarEnd[END] = true;
                    struktura = false;
                    blank = false;
                    vyhodnotStrukturu(tvar_stroje);
                } else
                    mezera = true;
                blank = false;
            }
            // If the run just ended, this increment is overwritten when the caller starts the new
            // run with pocet = 1.
            pocet++;
        }
        else if (hraciPole[kolikaty][pole1] == PRAZDNO) {
            if (blank) {
                blankEnd[END] = true;
                struktura = false;
                blank = false;
                vyhodnotStrukturu(tvar_stroje);
            } else {
                // A first empty cell is provisional; the next cell decides whether it is a gap or
                // an end.
                blank = true;
            }
        }
        else if (hraciPole[kolikaty][pole1] == (!tvar_struktury ? KOLECKO:KRIZEK)) {
            if (blank) {
                blankEnemyEnd[END] = true;
                blank = false;
                struktura = false;
                vyhodnotStrukturu(tvar_stroje);
            } else {
                enemyEnd[END] = true;
                struktura = false;
                vyhodnotStrukturu(tvar_stroje);
            }
        }
    }
    /**
     * Describes the start of a run from the two cells before its first stone in scan order:
     * (kolikaty1, pole11) directly before and (kolikaty, pole1) before that. Off board or an enemy
     * stone directly before gives enemyEnd. An empty cell followed by off board or enemy gives
     * blankEnemyEnd, by another empty cell blankEnd, by an own stone ownFarEnd. An own stone
     * directly before sets no flag.
     */
    private void zjistiZacatek(int kolikaty, int pole1, int kolikaty1, int pole11, int kolikaty2, int pole12, boolean tvar_struktury) {
        pocet = 1;
            // The cells before a run starting near a line end can lie off the board, so bounds are
            // checked before indexing; a run starting at k = 0 passes k - 1 = -1.
            if (!(kolikaty1 >= 0) || !(kolikaty1 <= 14) || !(pole11 >= 0) || !(pole11 <= 14)) //je to mimo pole
                enemyEnd[START] = true;
            else if (hraciPole[kolikaty1][pole11] == PRAZDNO) {
                // The farther cell is read only once the nearer one is known to be empty.
                if (!(kolikaty >= 0) || !(kolikaty <= 14) || !(pole1 >= 0) || !(pole1 <= 14)) //je to mimo pole
                    blankEnemyEnd[START] = true;
                else if (hraciPole[kolikaty][pole1] == PRAZDNO) {
                    blankEnd[START] = true;
                } else if (hraciPole[kolikaty][pole1] == (!tvar_struktury? KOLECKO:KRIZEK))
                    blankEnemyEnd[START] = true;
                else if (hraciPole[kolikaty][pole1] == (tvar_struktury? KOLECKO:KRIZEK))
                    ownFarEnd[START] = true;
            } else if (hraciPole[kolikaty1][pole11] == (!tvar_struktury? KOLECKO:KRIZEK))
                enemyEnd[START] = true;

    }
}
