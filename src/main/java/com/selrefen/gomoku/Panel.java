/*
 * Draws a 15 by 15 board on a SurfaceView and turns touches into moves for a Controller. The
 * constructor reads the preferences for the skin and the two tap protections. The first doDraw
 * then sizes the board from the view and loads the skin bitmaps, because the classic board image
 * is rendered at those sizes. Each doDraw reads the cells, the last move and the result from the
 * controller. It draws everything through one scale-and-shift transform that eases from the whole
 * board toward a zoom centred on stredX and stredY. onTouchEvent inverts that transform to find
 * the tapped cell and pans the centre on drag, and outside callers steer the naklik flag and the
 * animation frames.
 */
package com.selrefen.gomoku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The ViewConstructor lint warning is suppressed because the view has no (Context, AttributeSet)
 * constructor. SurfaceHolder.Callback ties the drawing thread to the surface's lifetime.
 */
@SuppressLint("ViewConstructor")
public class Panel extends SurfaceView implements SurfaceHolder.Callback {
    private final Context context;
    private ViewThread viewThread;
    /**
     * These defaults hold only for the one-argument constructor; the three-argument constructor
     * overwrites both from shared preferences.
     */
    private boolean wrongClickProtection = true;
    private boolean doubleClickProtection = true;


    /**
     * Holds the cell picked by the first tap of a double-click confirmation; -1 in both means no
     * pick is pending, and doDraw highlights the picked cell while it is empty.
     */
    private int doubleClickPickMoveX = -1;
    private int doubleClickPickMoveY = -1;
    /**
     * Loaded only for skin 4 and drawn only in that skin's branch of doDraw.
     */
    private Bitmap heartBitmap;
    /**
     * Set by loadSkin; skin 3 sets only backgroundColor because its lines come from the board
     * bitmap.
     */
    private int backgroundColor;
    private int strokeColor;
    private int lineColor;

    /**
     * Pre-rendered board for skin 3, built once by generateBoardBitmap at the computed size.
     */
    private Bitmap board;
    private Bitmap fieldCenter;


    /**
     * Skin 3 draws this on a pending pick instead of filling a colour.
     */
    private Bitmap marker;
    private Bitmap krizek;
    private Bitmap kolecko;

    /**
     * Animation frames, indexed 1 to 4 by frameX and frameO, with index 0 never filled. Ozn frames
     * draw the last move; Win and Sed frames draw stones after a result, for the winning line and
     * for the rest.
     */
    private final Bitmap[] krizekOzn = new Bitmap[5];
    private final Bitmap[] koleckoOzn = new Bitmap[5];
    private final Bitmap[] krizekSed = new Bitmap[5];
    private final Bitmap[] koleckoSed = new Bitmap[5];
    private final Bitmap[] krizekWin = new Bitmap[5];
    private final Bitmap[] koleckoWin = new Bitmap[5];
    /**
     * doDraw raises each counter by one per call until it reaches 4, and resetujFramy sets one
     * back to 1 to replay its animation.
     */
    private int frameX = 1;
    private int frameO = 1;
    /**
     * Target zoom factor; at 1, every event is handled as a direct tap on the whole board.
     */
    private int zoom;
    /**
     * Board point that the fully zoomed view centres on, in unzoomed canvas pixels with marginTop
     * included in Y; vratNaHraciPlochu keeps it inside the board.
     */
    private float stredX;
    private float stredY;
    /**
     * Press point of the current drag; posunutiX and posunutiY hold the offset from it.
     */
    private float touchDownX;
    private float touchDownY;
    private float posunutiX;
    private float posunutiY;
    /**
     * Centre at the start of the drag, so panning adds each offset to a fixed base instead of
     * summing per-event steps.
     */
    private float zoomStredX;
    private float zoomStredY;
    /**
     * Set once a drag passes a quarter cell and kept until ACTION_UP, so a pan does not end in a
     * move.
     */
    private boolean byloPosunuto = false;
    /**
     * Filtering smooths bitmaps stretched into cell rectangles.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint();
    /**
     * True when touches go to the pan-and-tap handling; zoom 1 forces it true on every event.
     */
    private boolean naklik = false;
    /**
     * Touch point minus half a cell and the board margin, both scaled by the current zoom, so that
     * dividing by the cell size and rounding gives the nearest cell index.
     */
    private float macknutiX;
    private float macknutiY;
    /**
     * Current zoom, possibly between 1 and zoom, read from viewThread in each doDraw.
     */
    private float plynulyZoom = 1;
    private int poleX;
    private int poleY;
    private Controller controller;

    private int canvasHeight;
    private boolean zoomLock = false;

    /**
     * marginTop and marginBottom come from ControlPanel and bound the space above and below the
     * board; marginBoard centres the 15 cells in the square of side width.
     */
    private int marginTop;
    private int marginBottom;
    private int marginBoard;

    /**
     * Side of the square board area, the smaller of the view's width and height.
     */
    private int width;

    /**
     * Cell side in pixels at zoom 1.
     */
    private int velikostPolicka;

    /**
     * Ids written by setFieldText and zeroed by resetFieldText.
     */
    private final int[][] textField = new int[15][15];

    /**
     * Sizing waits for the first doDraw, because a view has no size at construction.
     */
    private boolean isDisplayComputed = false;

    private int canvasWidth;

    /**
     * Sets only the context; controller, viewThread and the preferences stay unset, and doDraw and
     * onTouchEvent use them.
     */
    public Panel(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Sets every textField entry back to 0.
     */
    public void resetFieldText() {
        for(int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                textField[i][j] = 0;
            }
        }
    }

    /**
     * x and y outside 0 to 14 throw ArrayIndexOutOfBoundsException.
     */
    public void setFieldText(int x, int y, int textId) {
        textField[x][y] = textId;
    }

    /**
     * Reads preferences, sets the skin colours and registers the surface callback. Bitmaps are
     * left for computeDisplay, since their sizes depend on the view.
     */
    public Panel(Context context, int zoom, Controller controller) {
        super(context);
        this.context = context;
        this.controller = controller;
        this.zoom = zoom;

        // Both protections are on when the preference has never been saved.
        wrongClickProtection = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_wrong_click_protection", true);
        doubleClickProtection = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_double_click_protection", true);
        // The skin is stored as a string; a non-numeric value makes parseInt throw
        // NumberFormatException, and a number outside 1 to 4 matches no case in loadSkin or
        // nactiObrazky.
        skin = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_skin", "1"));

        loadSkin();

        //adding the callback (this) to the surface holder to intercept events
        getHolder().addCallback(this);

        // This thread is not started here; surfaceCreated finds it not alive and starts a new one
        // in its place.
        viewThread = new ViewThread(this, zoom);

    }

    private void loadSkin() {
        switch(skin) {
            case 1: //paper
                strokeColor = context.getResources().getColor(R.color.skin_paper_lines);
                lineColor = context.getResources().getColor(R.color.skin_paper_lines);
                backgroundColor = context.getResources().getColor(R.color.skin_paper_background);
                break;
            case 2: //black
                strokeColor = context.getResources().getColor(R.color.skin_night_stroke);
                lineColor = context.getResources().getColor(R.color.skin_night_lines);
                backgroundColor = context.getResources().getColor(R.color.skin_night_background);
                break;
            case 3: //classic
                backgroundColor = context.getResources().getColor(R.color.skin_classic_background);
                break;
            case 4: //pisqworky
                strokeColor = context.getResources().getColor(R.color.skin_pisqworky_blue);
                lineColor = context.getResources().getColor(R.color.skin_paper_lines);
                backgroundColor = context.getResources().getColor(R.color.skin_paper_background);
                break;
        }
    }

    /**
     * The cast throws ClassCastException if the resource is not a BitmapDrawable.
     */
    private Bitmap getBitmap(int code) {
        return ((BitmapDrawable)getResources().getDrawable(code)).getBitmap();
    }

    /**
     * Skin id 1 to 4; the field initializer runs before the constructor body, so it is 1 until the
     * preference is read.
     */
    private int skin = 1;

    /**
     * Loads the piece, frame and board bitmaps for the skin. computeDisplay must first set width,
     * velikostPolicka and marginBoard, because skin 3 renders its board bitmap here.
     */
    private void nactiObrazky() {
        switch (skin) {
            case 1: //paper
                krizek = getBitmap(R.drawable.paper_cross);
                kolecko = getBitmap(R.drawable.paper_circle);

                // Skins 1, 2 and 4 reuse the plain piece for every Win frame and for Sed frame 1,
                // so only the last-move and fade images change between frames.
                krizekWin[1] = getBitmap(R.drawable.paper_cross);
                krizekWin[2] = getBitmap(R.drawable.paper_cross);
                krizekWin[3] = getBitmap(R.drawable.paper_cross);
                krizekWin[4] = getBitmap(R.drawable.paper_cross);

                koleckoWin[1] = getBitmap(R.drawable.paper_circle);
                koleckoWin[2] = getBitmap(R.drawable.paper_circle);
                koleckoWin[3] = getBitmap(R.drawable.paper_circle);
                koleckoWin[4] = getBitmap(R.drawable.paper_circle);

                krizekOzn[1] = getBitmap(R.drawable.paper_cross_marked_anim_1);
                krizekOzn[2] = getBitmap(R.drawable.paper_cross_marked_anim_2);
                krizekOzn[3] = getBitmap(R.drawable.paper_cross_marked_anim_3);
                krizekOzn[4] = getBitmap(R.drawable.paper_cross_marked);

                koleckoOzn[1] = getBitmap(R.drawable.paper_circle_marked_anim_1);
                koleckoOzn[2] = getBitmap(R.drawable.paper_circle_marked_anim_2);
                koleckoOzn[3] = getBitmap(R.drawable.paper_circle_marked_anim_3);
                koleckoOzn[4] = getBitmap(R.drawable.paper_circle_marked);

                krizekSed[1] = getBitmap(R.drawable.paper_cross);
                krizekSed[2] = getBitmap(R.drawable.paper_cross_fade_anim_1);
                krizekSed[3] = getBitmap(R.drawable.paper_cross_fade_anim_2);
                krizekSed[4] = getBitmap(R.drawable.paper_cross_fade_anim_3);

                koleckoSed[1] = getBitmap(R.drawable.paper_circle);
                koleckoSed[2] = getBitmap(R.drawable.paper_circle_fade_anim_1);
                koleckoSed[3] = getBitmap(R.drawable.paper_circle_fade_anim_2);
                koleckoSed[4] = getBitmap(R.drawable.paper_circle_fade_anim_3);
                break;

            case 2: //black
                krizek = getBitmap(R.drawable.night_cross);
                kolecko = getBitmap(R.drawable.night_circle);

                krizekWin[1] = getBitmap(R.drawable.night_cross);
                krizekWin[2] = getBitmap(R.drawable.night_cross);
                krizekWin[3] = getBitmap(R.drawable.night_cross);
                krizekWin[4] = getBitmap(R.drawable.night_cross);

                koleckoWin[1] = getBitmap(R.drawable.night_circle);
                koleckoWin[2] = getBitmap(R.drawable.night_circle);
                koleckoWin[3] = getBitmap(R.drawable.night_circle);
                koleckoWin[4] = getBitmap(R.drawable.night_circle);

                krizekOzn[1] = getBitmap(R.drawable.night_cross_marked_anim_1);
                krizekOzn[2] = getBitmap(R.drawable.night_cross_marked_anim_2);
                krizekOzn[3] = getBitmap(R.drawable.night_cross_marked_anim_3);
                krizekOzn[4] = getBitmap(R.drawable.night_cross_marked);

                koleckoOzn[1] = getBitmap(R.drawable.night_circle_marked_anim_1);
                koleckoOzn[2] = getBitmap(R.drawable.night_circle_marked_anim_2);
                koleckoOzn[3] = getBitmap(R.drawable.night_circle_marked_anim_3);
                koleckoOzn[4] = getBitmap(R.drawable.night_circle_marked);

                krizekSed[1] = getBitmap(R.drawable.night_cross);
                krizekSed[2] = getBitmap(R.drawable.night_cross_fade_anim_1);
                krizekSed[3] = getBitmap(R.drawable.night_cross_fade_anim_2);
                krizekSed[4] = getBitmap(R.drawable.night_cross_fade_anim_3);

                koleckoSed[1] = getBitmap(R.drawable.night_circle);
                koleckoSed[2] = getBitmap(R.drawable.night_circle_fade_anim_1);
                koleckoSed[3] = getBitmap(R.drawable.night_circle_fade_anim_2);
                koleckoSed[4] = getBitmap(R.drawable.night_circle_fade_anim_3);
                break;

            case 3: //classic

                fieldCenter = getBitmap(R.drawable.classic_field_center);

                // Edge tiles come from two images turned by 0 or 180 degrees. Index 1 is the top
                // row, 2 the right column, 3 the bottom row and 4 the left column, matching
                // generateBoardBitmap.
                fieldSide[1] = rotateBitmap(getBitmap(R.drawable.classic_field_top), 0);
                fieldSide[2] = rotateBitmap(getBitmap(R.drawable.classic_field_left), 180);
                fieldSide[3] = rotateBitmap(getBitmap(R.drawable.classic_field_top), 180);
                fieldSide[4] = rotateBitmap(getBitmap(R.drawable.classic_field_left), 0);

                // Corners are 1 top left, 2 top right, 3 bottom right and 4 bottom left, with i as
                // column and j as row.
                fieldCorner[1] = rotateBitmap(getBitmap(R.drawable.classic_field_left_top), 0);
                fieldCorner[2] = rotateBitmap(getBitmap(R.drawable.classic_field_left_bottom), 180);
                fieldCorner[3] = rotateBitmap(getBitmap(R.drawable.classic_field_left_top), 180);
                fieldCorner[4] = rotateBitmap(getBitmap(R.drawable.classic_field_left_bottom), 0);

                // Has to follow the tile loads above, because generateBoardBitmap draws
                // fieldCenter, fieldSide and fieldCorner.
                board = generateBoardBitmap();

                marker = getBitmap(R.drawable.classic_stone_marker);
                krizek = getBitmap(R.drawable.classic_stone_black);
                kolecko = getBitmap(R.drawable.classic_stone_white);

                krizekOzn[1] = getBitmap(R.drawable.classic_stone_black_marked_anim_1);
                krizekOzn[2] = getBitmap(R.drawable.classic_stone_black_marked_anim_2);
                krizekOzn[3] = getBitmap(R.drawable.classic_stone_black_marked_anim_3);
                krizekOzn[4] = getBitmap(R.drawable.classic_stone_black_marked);
                koleckoOzn[1] = getBitmap(R.drawable.classic_stone_white_marked_anim_1);
                koleckoOzn[2] = getBitmap(R.drawable.classic_stone_white_marked_anim_2);
                koleckoOzn[3] = getBitmap(R.drawable.classic_stone_white_marked_anim_3);
                koleckoOzn[4] = getBitmap(R.drawable.classic_stone_white_marked);

                // Skin 3 keeps the stone unchanged in every Sed frame, while its Win frames light
                // up the winning stones.
                krizekSed[1] = getBitmap(R.drawable.classic_stone_black);
                krizekSed[2] = getBitmap(R.drawable.classic_stone_black);
                krizekSed[3] = getBitmap(R.drawable.classic_stone_black);
                krizekSed[4] = getBitmap(R.drawable.classic_stone_black);

                koleckoSed[1] = getBitmap(R.drawable.classic_stone_white);
                koleckoSed[2] = getBitmap(R.drawable.classic_stone_white);
                koleckoSed[3] = getBitmap(R.drawable.classic_stone_white);
                koleckoSed[4] = getBitmap(R.drawable.classic_stone_white);

                krizekWin[1] = getBitmap(R.drawable.classic_stone_black_light_anim_1);
                krizekWin[2] = getBitmap(R.drawable.classic_stone_black_light_anim_2);
                krizekWin[3] = getBitmap(R.drawable.classic_stone_black_light_anim_3);
                krizekWin[4] = getBitmap(R.drawable.classic_stone_black_marked);

                koleckoWin[1] = getBitmap(R.drawable.classic_stone_white_light_anim_1);
                koleckoWin[2] = getBitmap(R.drawable.classic_stone_white_light_anim_2);
                koleckoWin[3] = getBitmap(R.drawable.classic_stone_white_light_anim_3);
                koleckoWin[4] = getBitmap(R.drawable.classic_stone_white_marked);

                break;

            case 4: //pisqworky
                krizek = getBitmap(R.drawable.pisqworky_cross);
                kolecko = getBitmap(R.drawable.pisqworky_circle);

                krizekWin[1] = getBitmap(R.drawable.pisqworky_cross);
                krizekWin[2] = getBitmap(R.drawable.pisqworky_cross);
                krizekWin[3] = getBitmap(R.drawable.pisqworky_cross);
                krizekWin[4] = getBitmap(R.drawable.pisqworky_cross);

                koleckoWin[1] = getBitmap(R.drawable.pisqworky_circle);
                koleckoWin[2] = getBitmap(R.drawable.pisqworky_circle);
                koleckoWin[3] = getBitmap(R.drawable.pisqworky_circle);
                koleckoWin[4] = getBitmap(R.drawable.pisqworky_circle);

                krizekOzn[1] = getBitmap(R.drawable.pisqworky_cross_marked_anim_1);
                krizekOzn[2] = getBitmap(R.drawable.pisqworky_cross_marked_anim_2);
                krizekOzn[3] = getBitmap(R.drawable.pisqworky_cross_marked_anim_3);
                krizekOzn[4] = getBitmap(R.drawable.pisqworky_cross_marked);

                koleckoOzn[1] = getBitmap(R.drawable.pisqworky_circle_marked_anim_1);
                koleckoOzn[2] = getBitmap(R.drawable.pisqworky_circle_marked_anim_2);
                koleckoOzn[3] = getBitmap(R.drawable.pisqworky_circle_marked_anim_3);
                koleckoOzn[4] = getBitmap(R.drawable.pisqworky_circle_marked);

                krizekSed[1] = getBitmap(R.drawable.pisqworky_cross);
                krizekSed[2] = getBitmap(R.drawable.pisqworky_cross_fade_anim_1);
                krizekSed[3] = getBitmap(R.drawable.pisqworky_cross_fade_anim_2);
                krizekSed[4] = getBitmap(R.drawable.pisqworky_cross_fade_anim_3);

                koleckoSed[1] = getBitmap(R.drawable.pisqworky_circle);
                koleckoSed[2] = getBitmap(R.drawable.pisqworky_circle_fade_anim_1);
                koleckoSed[3] = getBitmap(R.drawable.pisqworky_circle_fade_anim_2);
                koleckoSed[4] = getBitmap(R.drawable.pisqworky_circle_fade_anim_3);

                heartBitmap = getBitmap(R.drawable.pisqworky_heart);
                break;
        }

    }

    /**
     * Returns a new filtered bitmap of source turned by angle degrees; at 0 and 180 degrees the
     * size stays the same.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Pre-renders the classic board into a width by width bitmap: a fill in the classic stroke
     * colour, then one tile per cell. Tiles are offset by marginBoard but not marginTop, which
     * drawMatrixedColoredBitmap adds when drawing.
     */
    private Bitmap generateBoardBitmap() {
        // RGB_565 stores no alpha; the full-size rectangle drawn next covers every pixel.
        Bitmap result = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        RectF rect = new RectF();
        Matrix matrix = new Matrix();
        RectF boardRect = new RectF();
        boardRect.top = 0;
        boardRect.left = 0;
        boardRect.right = width;
        boardRect.bottom = width;
        paint.setColor(context.getResources().getColor(R.color.skin_classic_stroke));
        canvas.drawRect(boardRect, paint);
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {

                // A fresh rectangle at the origin for each cell, because mapRect overwrites it in
                // place.
                rect = new RectF(0, 0, velikostPolicka, velikostPolicka);

                // Example: with velikostPolicka 71 and marginBoard 7, cell i 2, j 0 covers x 149
                // to 220 and y 7 to 78.
                matrix.setTranslate(velikostPolicka * i + marginBoard,
                        velikostPolicka * j + marginBoard);
                matrix.mapRect(rect);

                // Interior cells are tested first and corners before edges, so a corner cell gets
                // its corner tile rather than an edge tile.
                if (i > 0 && i < 14 && j > 0 && j < 14)
                canvas.drawBitmap(fieldCenter, null, rect, bitmapPaint);
                else if(i == 0 && j == 0)
                    canvas.drawBitmap(fieldCorner[1], null, rect, bitmapPaint);
                else if(i == 14 && j == 0)
                    canvas.drawBitmap(fieldCorner[2], null, rect, bitmapPaint);
                else if(i == 14 && j == 14)
                    canvas.drawBitmap(fieldCorner[3], null, rect, bitmapPaint);
                else if(i == 0 && j == 14)
                    canvas.drawBitmap(fieldCorner[4], null, rect, bitmapPaint);
                else if(j == 0)
                    canvas.drawBitmap(fieldSide[1], null, rect, bitmapPaint);
                else if(i == 14)
                    canvas.drawBitmap(fieldSide[2], null, rect, bitmapPaint);
                else if(j == 14)
                    canvas.drawBitmap(fieldSide[3], null, rect, bitmapPaint);
                else if(i == 0)
                    canvas.drawBitmap(fieldSide[4], null, rect, bitmapPaint);
            }
        }

        return result;
    }

    private final Bitmap[] fieldSide = new Bitmap[5];
    private final Bitmap[] fieldCorner = new Bitmap[5];

    /**
     * Draws one frame: background, board, then a 15 by 15 pass drawing each cell's piece,
     * end-of-game frame, or empty fill and pick marker. Every shape uses x times plynulyZoom plus
     * zoomX, and (y plus marginTop) times plynulyZoom plus zoomY.
     */
    public void doDraw(Canvas canvas) {

        if(!isDisplayComputed) {
            computeDisplay();
        }

        canvas.drawColor(backgroundColor);

        plynulyZoom = viewThread.getActualZoom();
        float zoomX = 0, zoomY = 0, plynulyZoomPosun;
        // Skipped at zoom 1, which would divide by zero; the shifts then stay 0.
        if (zoom != 1) {
            // plynulyZoomPosun runs from 0 at plynulyZoom 1 to 1 at plynulyZoom equal to zoom, and
            // at full zoom (stredX, stredY) lands on the board square's centre. Example: zoom 2,
            // plynulyZoom 1.5, stredX 300 and canvasWidth 1080 give plynulyZoomPosun 0.5 and zoomX
            // -(600 - 540) * 0.5 = -30.
            plynulyZoomPosun = (plynulyZoom - 1) / (zoom - 1);
            zoomX = -(stredX * zoom - canvasWidth / 2) * plynulyZoomPosun;
            zoomY = -(stredY * zoom - canvasWidth / 2 - marginTop) * plynulyZoomPosun;
        }

        // Advances each animation one step per draw, stopping at the last frame.
        if(frameX < 4){
            frameX++;
        }
        if(frameO < 4){
            frameO++;
        }

        // rectPole is the whole board square and rectField the inner area inset by marginBoard;
        // the drawing helpers change both in place.
        final RectF rectPole = new RectF(0, 0, width, width);
        RectF rectField = new RectF(marginBoard, marginBoard, width - marginBoard, width - marginBoard);

        switch (skin) {
            case 1: //paper
            case 2: //night
                drawMatrixedColoredRect(rectPole, canvas, plynulyZoom, zoomX, zoomY, strokeColor);
                drawMatrixedColoredRect(rectField, canvas, plynulyZoom, zoomX, zoomY, lineColor);
                break;

            case 3: //classic
                drawMatrixedColoredBitmap(board, rectPole, canvas, plynulyZoom, zoomX, zoomY);
                break;

            case 4: //pisqworky
                // The heart fills the space between the board and marginBottom at a 3 to 2 ratio.
                // Example: a 1080 by 2000 canvas with marginTop 200 and marginBottom 300 gives
                // height 420 and width 630. That is rectangle x 225 to 855, y 1080 to 1500, which
                // the helper shifts by marginTop to end at 1700.
                int heartHeight = (canvasHeight - canvasWidth - marginTop - marginBottom);
                int heartWidth = (heartHeight * 3) / 2;
                final RectF heartRect = new RectF((canvasWidth - heartWidth) / 2, canvasWidth,
                        (canvasWidth + heartWidth) / 2, canvasWidth + heartHeight);
                drawMatrixedColoredRect(rectPole, canvas, plynulyZoom, zoomX, zoomY, strokeColor);
                drawMatrixedColoredRect(rectField, canvas, plynulyZoom, zoomX, zoomY, lineColor);
                drawMatrixedColoredBitmap(heartBitmap, heartRect, canvas, plynulyZoom, zoomX, zoomY);
                break;
        }

        // Non-classic pieces are 2 pixels smaller to fit the 1-pixel inset cells below; example:
        // 71 at zoom 1.5 gives (71 - 2) * 1.5 = 103.5, truncated to 103.
        int displaySize;
        if(skin == 3) displaySize = (int)(velikostPolicka * plynulyZoom);
        else displaySize = (int)((velikostPolicka - 2) * plynulyZoom);

        // Scaled once per frame and shared by all cells of that kind; until a result exists, the
        // Sed and Win variants point at these plain pieces.
        Bitmap scaledKrizek = Bitmap.createScaledBitmap(krizek, displaySize, displaySize, true);
        Bitmap scaledKolecko = Bitmap.createScaledBitmap(kolecko, displaySize, displaySize, true);
        Bitmap scaledKrizekSed = scaledKrizek;
        Bitmap scaledKrizekWin = scaledKrizek;
        Bitmap scaledKoleckoSed = scaledKolecko;
        Bitmap scaledKoleckoWin = scaledKolecko;

        // After a result, the current Sed and Win frames are scaled too, with frameX choosing the
        // krizek frames and frameO the kolecko frames.
        if(controller.getVyhra() != Controller.VYHRA_NIKDO) { //Pokud hra skončila
            scaledKrizekSed = Bitmap.createScaledBitmap(krizekSed[frameX], displaySize, displaySize, true);
            scaledKoleckoWin = Bitmap.createScaledBitmap(koleckoWin[frameO], displaySize, displaySize, true);
            scaledKrizekWin = Bitmap.createScaledBitmap(krizekWin[frameX], displaySize, displaySize, true);
            scaledKoleckoSed = Bitmap.createScaledBitmap(koleckoSed[frameO], displaySize, displaySize, true);
            Log.i("scaled bitmaps", "scaled;" + scaledKrizekSed.getWidth() + ";" + scaledKoleckoWin.getWidth() + ";" + scaledKrizekWin.getWidth() + ";" + scaledKoleckoSed.getWidth());
        }

        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                int hraciPoleType = controller.getHraciPoleXY(i, j);


                //roztáhnout hrací pole podle nastavení zoomu
                if(skin != 3) {
                    // Non-classic skins inset each cell by 1 pixel per side, so the lineColor area
                    // drawn earlier shows between cells as grid lines. The classic board bitmap
                    // already carries its lines.
                    rectField = new RectF(1, 1, velikostPolicka - 1, velikostPolicka - 1); //ostatni skiny
                }
                else {
                    rectField = new RectF(0, 0, velikostPolicka, velikostPolicka); //klasický skin
                }
                // marginTop is added here before scaling, which gives the same result as the
                // helpers adding marginTop times scale after scaling.
                matrix.setTranslate(velikostPolicka * i + marginBoard,
                        velikostPolicka * j + marginBoard + marginTop);
                matrix.mapRect(rectField);

                if (zoom != 1) {
                    matrix.setScale(plynulyZoom, plynulyZoom);
                    matrix.mapRect(rectField);
                    //posunout hrací pole podle zoomu
                    matrix.setTranslate(zoomX, zoomY);
                    matrix.mapRect(rectField);
                }
                // The last move always uses its Ozn frame, even after a result, drawn from the
                // unscaled bitmap through bitmapPaint.
                if (hraciPoleType == Controller.POLE_KRIZEK) {
                    if (controller.getPosledniTahX() == i && controller.getPosledniTahY() == j) {
                        canvas.drawBitmap(krizekOzn[frameX], null, rectField, bitmapPaint);
                    } else {
                        // With a winner, stones in the winning combination get Win frames and the
                        // others Sed frames; a draw shows every stone with Sed frames.
                        if (controller.getVyhra() == Controller.VYHRA_KOLECKA || controller.getVyhra() == Controller.VYHRA_KRIZKY) {
                            if (controller.getVyherniKombinace(i, j)) {
                                canvas.drawBitmap(scaledKrizekWin, null, rectField, null);
                            } else {
                                canvas.drawBitmap(scaledKrizekSed, null, rectField, null);
                            }
                        } else if (controller.getVyhra() == Controller.VYHRA_REMIZA) {
                            canvas.drawBitmap(scaledKrizekSed, null, rectField, null);
                        } else {
                            canvas.drawBitmap(scaledKrizek, null, rectField, null);
                        }
                    }

                } else if (hraciPoleType == Controller.POLE_KOLECKO) {
                    if (controller.getPosledniTahX() == i && controller.getPosledniTahY() == j) {
                        canvas.drawBitmap(koleckoOzn[frameO], null, rectField, bitmapPaint);
                    } else {
                        if (controller.getVyhra() == Controller.VYHRA_KOLECKA || controller.getVyhra() == Controller.VYHRA_KRIZKY) {
                            if (controller.getVyherniKombinace(i, j)) {
                                canvas.drawBitmap(scaledKoleckoWin, null, rectField, null);
                            } else {
                                canvas.drawBitmap(scaledKoleckoSed, null, rectField, null);
                            }
                        } else if (controller.getVyhra() == Controller.VYHRA_REMIZA) {
                            canvas.drawBitmap(scaledKoleckoSed, null, rectField, null);
                        } else {
                            canvas.drawBitmap(scaledKolecko, null, rectField, null);
                        }
                    }

                } else if (hraciPoleType == Controller.POLE_NIC) {

                    // Empty cells are filled in the skin's field colour; skin 3 draws nothing,
                    // leaving its board bitmap visible.
                    switch (skin) {

                        case 1: //paper
                            paint.setColor(getResources().getColor(R.color.skin_paper_field));
                            canvas.drawRect(rectField, paint);
                            break;
                        case 2: //night
                            paint.setColor(getResources().getColor(R.color.skin_night_field));
                            canvas.drawRect(rectField, paint);
                            break;
                        case 4: //pisqworky
                            paint.setColor(getResources().getColor(R.color.skin_pisqworky_field));
                            canvas.drawRect(rectField, paint);
                            break;
                    }

                    //přidá označení políčka hráče jedním kliknutím
                    if (doubleClickProtection) {
                        // Marks the cell chosen by a first tap while doubleClickProtection waits
                        // for the confirming tap.
                        if (i == doubleClickPickMoveX && j == doubleClickPickMoveY) {
                            switch (skin) {
                                case 1: //paper
                                    paint.setColor(getResources().getColor(R.color.skin_paper_marker));
                                    canvas.drawRect(rectField, paint);
                                    break;
                                case 2: //night
                                    paint.setColor(getResources().getColor(R.color.skin_night_marker));
                                    canvas.drawRect(rectField, paint);
                                    break;
                                case 3: //classic
                                    canvas.drawBitmap(marker, null, rectField, bitmapPaint);
                                    break;
                                case 4: //pisqworky
                                    paint.setColor(getResources().getColor(R.color.skin_pisqworky_marker));
                                    canvas.drawRect(rectField, paint);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Example: a 1080 by 1920 view gives width 1080, velikostPolicka (1080 - 4) / 15 = 71 in
     * integer division, and marginBoard (1080 - 1065) / 2 = 7. Subtracting 4 first leaves at least
     * 2 pixels of margin per side.
     */
    private void computeDisplay() {
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        width = Math.min(canvasWidth, canvasHeight);

        velikostPolicka = (width - 4) / 15;
        marginBoard = (width - (velikostPolicka * 15)) / 2;

        marginTop = ControlPanel.getCPHeight(getWidth());

        marginBottom = ControlPanel.getInstance().getCPBottomHeight();

        // Comes last because the classic board is rendered at the sizes just set.
        nactiObrazky();

        isDisplayComputed = true;
    }

    /**
     * Shared by doDraw's cell loop and both helpers; each use starts with setScale or
     * setTranslate, so nothing carries over between uses.
     */
    private final Matrix matrix = new Matrix();

    /**
     * Scales rect about the origin, shifts it by the zoom offset plus the scaled marginTop, and
     * fills it. rect is changed in place and holds screen coordinates afterwards.
     */
    public void drawMatrixedColoredRect(RectF rect, Canvas canvas, float scale, float translateX, float translateY, int color) {
        matrix.setScale(scale, scale);
        matrix.mapRect(rect);

        //posunout políčka podle zoomu
        matrix.setTranslate(translateX, translateY + (marginTop * scale));
        matrix.mapRect(rect);

        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }

    /**
     * Applies the same transform as drawMatrixedColoredRect and stretches bitmap over the result;
     * rect is likewise changed in place.
     */
    public void drawMatrixedColoredBitmap(Bitmap bitmap, RectF rect, Canvas canvas, float scale, float translateX, float translateY) {
        matrix.setScale(scale, scale);
        matrix.mapRect(rect);

        //posunout políčka podle zoomu
        matrix.setTranslate(translateX, translateY + (marginTop * scale));
        matrix.mapRect(rect);

        canvas.drawBitmap(bitmap, null, rect, paint);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //unneeded for now
    }

    /**
     * A Java Thread can be started only once, so a new ViewThread is made whenever the current one
     * is not alive, including the unstarted one from the constructor.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // create an instance of the main thread to hold the thread
        if (!viewThread.isAlive()) {
            viewThread = new ViewThread(this, zoom);
            viewThread.setRunning(true);

            viewThread.start();
        }
    }

    /**
     * Only calls setRunning(false); it does not wait for the thread to end.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (viewThread.isAlive()) {
            viewThread.setRunning(false);
        }

    }

    /**
     * Handles three cases. After a result, a release ends the game through the controller; with
     * naklik set and zoomed in, or at zoom 1, it pans and turns releases into moves; when zoomed
     * out, a press picks the zoom centre. Returns true so the rest of each gesture keeps arriving.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();

        // Example with plynulyZoom 1, velikostPolicka 71 and marginBoard 7: velikostPolicka / 2 is
        // 35 in integer division, so a touch at x 150 gives macknutiX 150 - 42 = 108.
        macknutiX = (event.getX() - (velikostPolicka / 2 + marginBoard) * plynulyZoom);
        macknutiY = (event.getY() - (velikostPolicka / 2 + marginBoard + marginTop) * plynulyZoom);

        if (zoom == 1) {
            naklik = true;
        }
        // Once there is a result, only a release counts, and only when fully zoomed out or at zoom
        // 1.
        if (controller.getVyhra() != Controller.VYHRA_NIKDO) {
            if (action == MotionEvent.ACTION_UP && (viewThread.getZoomState() == ViewThread.ZOOM_STATE_OUT || zoom == 1)) {
                controller.endGameTapAction();
            }

        } else {
            // Gestures made while the zoom is changing fall to the else branch, which acts only in
            // ZOOM_STATE_OUT.
            if (naklik && (viewThread.getZoomState() == ViewThread.ZOOM_STATE_IN || zoom == 1)) {

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        posunutiX = event.getX() - touchDownX;
                        posunutiY = event.getY() - touchDownY;

                        // A quarter cell at the current zoom separates a drag from a shaky tap,
                        // for example 71 * 2 / 4 = 35.5 pixels at zoom 2. Once passed,
                        // byloPosunuto keeps panning active for smaller offsets too.
                        if (Math.abs(posunutiX) > velikostPolicka * plynulyZoom / 4 ||
                                Math.abs(posunutiY) > velikostPolicka * plynulyZoom / 4 || byloPosunuto) {
                            byloPosunuto = true;
                            // Dividing by the zoom turns screen pixels into board pixels, and
                            // subtracting makes the board follow the finger.
                            stredX = zoomStredX - (posunutiX / plynulyZoom);
                            stredY = zoomStredY - (posunutiY / plynulyZoom);
                        }
                        // Clamps the centre on every move, even below the threshold.
                        vratNaHraciPlochu(stredX, stredY);

                        break;
                    case MotionEvent.ACTION_UP:

                        // A release counts only when a human may move: player 1's turn in
                        // single-player or challenge games, or any turn in two-player games.
                        if (((controller.getGameType() == Controller.TYPE_SINGLE_PLAYER ||
                                controller.getGameType() == Controller.TYPE_CHALLENGE) &&
                                controller.player1OnMove()) ||
                                controller.getGameType() == Controller.TYPE_TWO_PLAYERS) {
                            // The released centre becomes the base for the next drag.
                            zoomStredX = stredX;
                            zoomStredY = stredY;

                            Log.i("macknuti", "bp:" + byloPosunuto);
                            // At zoom 1 a release counts as a tap even after a drag.
                            if (!byloPosunuto || zoom == 1) {

                                boolean correctClick = false;
                                if (zoom == 1) {
                                    // Continuing the example, 108 / 71 = 1.52 rounds to cell 2.
                                    // The check below measures |108 - 142| = 34, more than 0.4 *
                                    // 71 = 28.4, so a tap this near a grid line is rejected.
                                    poleX = Math.round(macknutiX / velikostPolicka); //pole nejbližší kliknutí
                                    poleY = Math.round(macknutiY / velikostPolicka); //pole nejbližší kliknutí



                                    if (wrongClickProtection) {
                                        double x = Math.abs(macknutiX - (poleX * velikostPolicka));
                                        double y = Math.abs(macknutiY - (poleY * velikostPolicka));

                                        if (x < velikostPolicka * 0.4 && y < velikostPolicka * 0.4 ) {
                                            correctClick = true;
                                        } else {
                                            Vibrations.tryVibrate(Vibrations.WRONG_CLICK, context);

                                            ControlPanel.getInstance().tryShowLineClickDialog();
                                        }
                                    }
                                } else {
                                    // Inverts the draw transform: adding stredX * plynulyZoom -
                                    // canvasWidth / 2 undoes the full-zoom shift, and dividing by
                                    // the scaled cell size gives the nearest cell index.
                                    poleX = Math.round((macknutiX + (stredX * plynulyZoom - canvasWidth / 2)) / (velikostPolicka * plynulyZoom));
                                    poleY = Math.round((macknutiY + (stredY * plynulyZoom - canvasWidth / 2 - marginTop)) / (velikostPolicka * plynulyZoom));

                                    if (wrongClickProtection) {
                                        boolean xDobre = false;
                                        boolean yDobre = false;

                                        // Accepts the tap when its fractional cell position lies
                                        // within 0.4 cells of the rounded index on both axes.
                                        if (Math.abs(((macknutiX + (stredX * plynulyZoom - (velikostPolicka * 7.5f))) / (velikostPolicka * plynulyZoom)) - poleX) < 0.4) {
                                            xDobre = true;
                                        }
                                        if (Math.abs(((macknutiY + (stredY * plynulyZoom - (velikostPolicka * 7.5f) - marginTop)) / (velikostPolicka * plynulyZoom)) - poleY) < 0.4) {
                                            yDobre = true;
                                        }
                                        if (xDobre && yDobre) correctClick = true;
                                        else {

                                            Vibrations.tryVibrate(Vibrations.WRONG_CLICK, context);

                                            ControlPanel.getInstance().tryShowLineClickDialog();
                                        }
                                    }


                                }


                                boolean correctDoubleClick = false;

                                // Runs only if wrong-click protection did not reject the tap, so a
                                // rejected tap leaves any pending pick unchanged.
                                if (doubleClickProtection && !(wrongClickProtection && !correctClick)) {

                                    // A first tap stores the pick, a second tap on the same cell
                                    // confirms it and clears it, and a tap on another cell moves
                                    // the pick there.
                                    if(doubleClickPickMoveX == -1) {
                                        doubleClickPickMoveX = poleX;
                                        doubleClickPickMoveY = poleY;

                                    } else {
                                        if(doubleClickPickMoveX == poleX && doubleClickPickMoveY == poleY) {
                                            correctDoubleClick = true;

                                            doubleClickPickMoveX = -1;
                                            doubleClickPickMoveY = -1;
                                        } else {
                                            doubleClickPickMoveX = poleX;
                                            doubleClickPickMoveY = poleY;
                                        }
                                    }
                                }

                                // A move needs every enabled protection to pass; with both off,
                                // every release that counts as a tap tries a move.
                                if ((correctClick || !wrongClickProtection) && (correctDoubleClick || !doubleClickProtection)) {
                                    Log.i("macknuti", "poleX:" + poleX + "poleY:" + poleY);
                                    // Taps in the margins round to indices below 0 or above 14 and
                                    // make no move.
                                    if (poleX >= 0 && poleX < 15 && poleY >= 0 && poleY < 15) {
                                        controller.tahHrace(poleX, poleY, false);
                                    }
                                }
                            }
                            byloPosunuto = false;
                        }
                        break;
                }
            } else {
                // Zoomed out, a press by a player allowed to move centres the zoom on the touched
                // point, clamped to the board, and sets naklik, which getNaklik reports.
                if (viewThread.getZoomState() == ViewThread.ZOOM_STATE_OUT) {

                    if (((controller.getGameType() == Controller.TYPE_SINGLE_PLAYER || controller.getGameType() == Controller.TYPE_CHALLENGE) && controller.player1OnMove()) || controller.getGameType() == Controller.TYPE_TWO_PLAYERS) {
                        if (action == MotionEvent.ACTION_DOWN) {


                            vratNaHraciPlochu(event.getX(), event.getY());
                            zoomStredX = stredX;
                            zoomStredY = stredY;
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            naklik = true;
                        }
                    }
                }
            }
        }

        return true;

    }

    /**
     * Clamps the centre into the board square, with marginTop included in Y. Example with
     * marginBoard 7 and cell 71: x 3 becomes 7, x 1100 becomes 1072, and x 500 stays.
     */
    private void vratNaHraciPlochu(float x, float y) {
        if (x < marginBoard) {
            stredX = marginBoard; //čáry
        } else if (x > marginBoard + velikostPolicka * 15) {
            stredX = marginBoard + velikostPolicka * 15;
        } else
            stredX = x;
        Log.i("vrat", "vrat x:" + x + " >" + marginBoard + " <" + (marginBoard + velikostPolicka * 15) + "stredX:" + stredX);

        if (y < marginBoard + marginTop) {
            stredY = marginBoard + marginTop; //čáry
        } else if (y > marginBoard + marginTop + velikostPolicka * 15) {
            stredY = marginBoard + marginTop + velikostPolicka * 15;
        } else
            stredY = y;
        Log.i("vrat", "vrat y:" + y + " >" + (marginBoard + marginTop) + " <" + (marginBoard + marginTop + velikostPolicka * 15) + "stredY:" + stredY);
    }


    public boolean getNaklik() {
        return naklik;
    }

    /**
     * Clears naklik only; the next press in ZOOM_STATE_OUT picks a new centre.
     */
    public void zoomOut() {
        naklik = false;
    }

    /**
     * When the player is not on move, naklik follows zoomLock, so it stays set only while the lock
     * is on.
     */
    public void onMove(boolean isPlayerOnMove) {
        Log.i("zoom lock", "zoomLock:" + zoomLock);
        if(!isPlayerOnMove) naklik = zoomLock;
    }

    /**
     * Turning the lock on while naklik is false centres on getWidth() / 2 in X and getWidth() / 2
     * + marginTop in Y and sets naklik.
     */
    public void zoomLock(boolean newZoomLock) {
        zoomLock = newZoomLock;
        if(newZoomLock & !naklik) {
            stredX = getWidth() / 2;
            stredY = getWidth() / 2 + marginTop;
            naklik = true;
        }
    }

    /**
     * Clears naklik and any pending pick for a fresh game.
     */
    public void onNewGame() {
        naklik = false;
        doubleClickPickMoveX = -1;
        doubleClickPickMoveY = -1;
    }

    /**
     * true restarts the frameX animations and false the frameO ones; doDraw then steps the counter
     * up again.
     */
    public void resetujFramy(boolean oorx) {
        if(oorx) {
            frameX = 1;
        } else {
            frameO = 1;
        }

    }

}
