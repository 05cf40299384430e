/*
 * Draws a draughts board, its pieces and a capture explosion on a square canvas, and turns touches
 * into game actions. Size changes drive everything: onSizeChanged fixes the square side,
 * updateBoardSize derives cell and piece sizes from it, and refreshDrawables then rebuilds the
 * themed piece drawables and per-state cell bitmaps at that size. animateMove slides a piece along
 * its jump points in normalised world coordinates, and each frame checks whether the piece has
 * reached a captured piece, to remove it and start the explosion. The game itself comes from the
 * shared Game instance, and moves and captures are reported through the default EventBus.
 */
package com.obtenix.checkers.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.R;
import com.obtenix.checkers.Game;
import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.board.BoardGeometry;
import com.obtenix.checkers.board.BoardGrid;
import com.obtenix.checkers.board.Cell;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.events.MoveAnimated;
import com.obtenix.checkers.events.NextPrompt;
import com.obtenix.checkers.events.PieceCaptured;
import com.obtenix.checkers.config.ThemeConstants;
import com.obtenix.checkers.logic.Move;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DraughtsBoardImageView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Cell bitmaps keyed by cell state: key 1 holds the untinted base bitmap and each theme key
     * holds a tinted copy, all cellSize pixels square.
     */
    private final HashMap<Integer, Bitmap> cellBitmaps = new HashMap<>();
    private final Paint paint = new Paint();
    private final Bitmap baseCellBitmap =
            BitmapFactory.decodeResource(getResources(), R.drawable.collapseIcon);
    private final Bitmap tintSourceBitmap =
            BitmapFactory.decodeResource(getResources(), R.drawable.collapseContentDescription);
    /**
     * Theme colours keyed by cell state (2 to 8); keys 7 and 8 also supply the two piece colours.
     */
    private HashMap<Integer, Integer> themeAttributeMap;
    private int cellSize;
    private int boardSizePx;
    /**
     * Half the drawn piece size in pixels, used both to size drawables and to offset a piece's
     * centre to its top-left corner.
     */
    private int pieceInset;
    private Drawable primaryPieceDrawable;
    private Drawable secondaryPieceDrawable;
    private Drawable primaryKingDrawable;
    private Drawable secondaryKingDrawable;
    /**
     * Time in milliseconds of the last touch that opened a prompt or offered a draw, used to allow
     * at most one such action per second.
     */
    private long lastTouchTime;
    private ValueAnimator moveAnimator;
    private Move pendingMove;
    private AnimationDrawable explosionAnimation;
    private Point explosionOrigin;

    public DraughtsBoardImageView(Context context) {
        this(context, null, 0);
    }

    public DraughtsBoardImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraughtsBoardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs cellSize and pieceInset already set by updateBoardSize, because the bitmaps are scaled
     * to cellSize and Android rejects a zero-size bitmap.
     */
    public void refreshDrawables() {
        final Resources.Theme theme = resolveTheme();
        loadThemeAttributes(theme);
        updateDrawables();
        buildCellBitmaps();
    }

    private Resources.Theme resolveTheme() {
        final Context context = getContext();
        // Applies the current theme to the view's context before reading it, so attributes resolve
        // against that theme.
        context.setTheme(ThemeConstants.currentTheme);
        return context.getTheme();
    }

    private void loadThemeAttributes(final Resources.Theme theme) {
        themeAttributeMap = new HashMap<>();
        themeAttributeMap.put(7, resolveThemeAttribute(R.attr.abc_fade_out, theme));
        themeAttributeMap.put(8, resolveThemeAttribute(R.attr.abc_grow_fade_in_from_bottom, theme));
        themeAttributeMap.put(2, resolveThemeAttribute(R.attr.abc_fade_in, theme));
        themeAttributeMap.put(4, resolveThemeAttribute(R.attr.abc_slide_in_bottom, theme));
        themeAttributeMap.put(5, resolveThemeAttribute(R.attr.abc_slide_in_top, theme));
        themeAttributeMap.put(6, resolveThemeAttribute(R.attr.abc_slide_out_bottom, theme));
        themeAttributeMap.put(3, resolveThemeAttribute(R.attr.abc_shrink_fade_out_from_bottom, theme));
    }

    private int resolveThemeAttribute(int id, Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references to the final value; data then holds the packed colour,
        // or stays 0 if the attribute is absent.
        theme.resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    /**
     * Must be called before the game starts drawing, since onDraw and the end of each move
     * animation use this drawable without a null check.
     */
    public void setAnimationExplosion(final AnimationDrawable animationDrawable) {
        explosionAnimation = animationDrawable;
    }

    public void resizeBoard() {
        updateBoardSize();
    }

    void showExplosionAt(PointF point) {
        Point explosionPoint = worldToScreen(point);
        // Moves the origin one cell up and left of the capture point so the two-cell-wide
        // explosion is centred on it; with cellSize 100 and a point at (450, 450) the origin is
        // (350, 350) and the bounds are 200 by 200.
        explosionOrigin = new Point(explosionPoint.x - cellSize, explosionPoint.y - cellSize);
        explosionAnimation.setBounds(0, 0, cellSize * 2, cellSize * 2);
        explosionAnimation.setVisible(true, true);
        explosionAnimation.start();
    }

    public void animateMove(Move move) {
        List<PointF> wayPoints = new LinkedList<>();
        int boardSize = getGame().getBoard().getSize();
        for (Point jump : move.getJumps()) {
            wayPoints.add(BoardGeometry.cellCenter(jump, boardSize));
        }
        pendingMove = move;
        Entity piece = move.getPiece();
        // ObjectAnimator sets the piece's "worldPosition" property through its setter, passing
        // through each jump centre in order.
        moveAnimator = ObjectAnimator.ofObject(piece, "worldPosition", new PointEvaluator(), wayPoints.toArray());
        // Duration grows with the number of jumps; a piece duration of 300 ms over two jumps gives
        // 600 ms.
        moveAnimator.setDuration(piece.getMoveDuration() * move.getJumps().size());
        moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimator.addUpdateListener(this);
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                explosionAnimation.stop();
                // Captured entities are marked only once the slide finishes, after each was
                // already hidden during onAnimationUpdate.
                pendingMove.markCapturedEntities();
                EventBus.getDefault().post(new MoveAnimated(move));
            }
        });
        moveAnimator.start();
    }

    public ValueAnimator getMoveDraughtAnimation() {
        return moveAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Entity piece = pendingMove.getPiece();
        PointF piecePoint = piece.getWorldPosition();
        for (Entity captured : pendingMove.getCaptured()) {
            if (!captured.isAlive()) {
                continue;
            }
            PointF worldPosition = captured.getWorldPosition();
            float deltaX = Math.abs(worldPosition.x - piecePoint.x);
            float deltaY = Math.abs(worldPosition.y - piecePoint.y);
            // A captured piece is taken when the moving piece is within 0.03125 of it on both
            // axes; on an 800-pixel board that is 25 pixels.
            if (deltaX <= 0.03125F && deltaY <= 0.03125F) {
                captured.setAlive(false);
                showExplosionAt(worldPosition);
                EventBus.getDefault().post(new PieceCaptured(captured));
                // Only one capture is handled per frame; a later captured piece is checked again
                // on following frames.
                break;
            }
        }
        // Redraws every frame so the moving piece follows its animated position.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Game game = getGame();
        if (null == game) {
            return;
        }
        drawBoard(canvas, game.getBoard());
        if (game.isNotStarted()) {
            return;
        }
        Player player = game.getCurrentPlayer();
        // Opponent pieces are drawn first, then the explosion, then the current player's pieces,
        // so the moving side always sits on top.
        drawEntities(canvas, game.getOpponent(player.getSide()).getEntities());
        drawExplosion(canvas, explosionAnimation, explosionOrigin);
        drawEntities(canvas, player.getEntities());
    }

    private synchronized void drawExplosion(Canvas canvas, AnimationDrawable animation, Point origin) {
        // Draws nothing unless the explosion has been started and made visible by showExplosionAt.
        if (animation.isRunning() && animation.isVisible()) {
            // Offset the explosion canvas properly.
            canvas.save();
            canvas.translate(origin.x, origin.y);
            animation.draw(canvas);
            canvas.restore();
        }
    }

    private void drawBoard(Canvas canvas, BoardGrid board) {
        int boardSize = board.getSize();
        for (int x = 0; x < boardSize; x++) {
            for (int y = 0; y < boardSize; y++) {
                Cell cell = board.cellAt(x, y);
                int value = cell.getState();
                // Each cell state must be a key filled by buildCellBitmaps, that is 1 or one of
                // the theme keys.
                canvas.drawBitmap(cellBitmaps.get(value), x * cellSize, y * cellSize, paint);
                drawCrown(canvas, cell.getCrown(), x, y);
            }
        }
    }

    private void drawCrown(Canvas canvas, int type, int x, int y) {
        // Crown types 2 and 3 draw a king drawable over the cell; any other value draws nothing.
        switch (type) {
            case 2:
                drawPieceAt(canvas, secondaryKingDrawable, x, y);
                break;
            case 3:
                drawPieceAt(canvas, primaryKingDrawable, x, y);
                break;
            default:
        }
    }

    private void drawPieceAt(Canvas canvas, Drawable piece, int x, int y) {
        // Centres the piece in the cell; with cellSize 100 and pieceInset 45 the offset is 5, so
        // the 90-pixel piece leaves 5 pixels on each side.
        int offset = cellSize / 2 - pieceInset;
        drawDrawableAt(canvas, piece, x * cellSize + offset, y * cellSize + offset);
    }

    private void drawDrawableAt(Canvas canvas, Drawable drawable, float x, float y) {
        canvas.save();
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void drawEntities(Canvas canvas, List<Entity> entities) {
        for (Entity entity : entities) {
            drawEntity(canvas, entity);
        }
    }

    private void drawEntity(Canvas canvas, Entity entity) {
        Point location = worldToScreen(entity.getWorldPosition());
        // worldToScreen gives the piece's centre, so subtracting pieceInset gives the top-left
        // corner its bounds are drawn from.
        float x = location.x - pieceInset;
        float y = location.y - pieceInset;
        Drawable piece = entity.isPrimary() ? primaryPieceDrawable : secondaryPieceDrawable;
        drawDrawableAt(canvas, piece, x, y);

        if (entity.isKing()) {
            // Kings get a crown drawn a little above the piece
            y = (float) (y - 0.1 * pieceInset);
            piece = entity.isPrimary() ? primaryKingDrawable : secondaryKingDrawable;
            drawDrawableAt(canvas, piece, x, y);
        }
    }

    private Point screenToCell(float xPos, float yPos) {
        // Floor keeps touches left of or above the board negative, for example -0.5 becomes -1, so
        // isOnBoard can reject them rather than mapping them to cell 0.
        int x = (int) Math.floor(xPos / cellSize);
        int y = (int) Math.floor(yPos / cellSize);
        return new Point(x, y);
    }

    Point worldToScreen(PointF world) {
        // A world coordinate of 0.5 maps to the middle pixel of the cells drawn, truncated.
        int drawnPx = cellSize * getGame().getBoard().getSize();
        int x = (int) (world.x * drawnPx);
        int y = (int) (world.y * drawnPx);
        return new Point(x, y);
    }

    private void updateBoardSize() {
        Game game = getGame();
        // Skipped until both a game exists and a positive size has been measured, so sizes are
        // never derived from zero.
        if (null == game || boardSizePx <= 0) {
            return;
        }
        // Integer division may leave a few spare pixels; a side of 805 on 8 cells gives cellSize
        // 100 and pieceInset 45, drawing 800 pixels.
        cellSize = boardSizePx / game.getBoard().getSize();
        pieceInset = (int) (cellSize * 0.45f);
        // Forces the view's layout size to the square side chosen in onSizeChanged.
        getLayoutParams().width = boardSizePx;
        getLayoutParams().height = boardSizePx;

        refreshDrawables();
    }

    private void updateDrawables() {
        Resources resources = getResources();
        int primaryColor = themeAttributeMap.get(8);
        int secondaryColor = themeAttributeMap.get(7);

        Drawable piece = resources.getDrawable(R.drawable.contentDescription);
        primaryPieceDrawable = tintDrawable(piece, primaryColor);
        secondaryPieceDrawable = tintDrawable(piece, secondaryColor);

        Drawable pieceKing = resources.getDrawable(R.drawable.com_facebook_preset_size);
        // Each king drawable takes the other side's colour, so a crown drawn over a piece
        // contrasts with it.
        primaryKingDrawable = tintDrawableCompat(pieceKing, secondaryColor);
        secondaryKingDrawable = tintDrawableCompat(pieceKing, primaryColor);

        // pieceSize is twice pieceInset, so all four drawables share the same square bounds
        // anchored at 0,0 and are placed by canvas translation.
        int pieceSize = pieceInset * 2;
        primaryPieceDrawable.setBounds(0, 0, pieceSize, pieceSize);
        secondaryPieceDrawable.setBounds(0, 0, pieceSize, pieceSize);
        primaryKingDrawable.setBounds(0, 0, pieceSize, pieceSize);
        secondaryKingDrawable.setBounds(0, 0, pieceSize, pieceSize);
    }

    private void buildCellBitmaps() {
        // Filtering is off, so scaling picks nearest pixels rather than blending.
        Bitmap baseScaledBitmap = Bitmap.createScaledBitmap(baseCellBitmap, cellSize, cellSize, false);
        Bitmap tintSourceScaledBitmap = Bitmap.createScaledBitmap(tintSourceBitmap, cellSize, cellSize, false);
        cellBitmaps.put(1, baseScaledBitmap);

        for (Integer value : themeAttributeMap.keySet()) {
            int color = themeAttributeMap.get(value);
            ColorMatrixColorFilter tintFilter = TintFilterFactory.createTintFilter(color);
            paint.setColor(color);
            paint.setColorFilter(tintFilter);
            // RGB_565 has no alpha channel, so each tinted cell is fully opaque.
            Bitmap tintedCellBitmap = Bitmap.createBitmap(tintSourceScaledBitmap.getWidth(), tintSourceScaledBitmap.getHeight(), Bitmap.Config.RGB_565);

            Canvas cellBitmapCanvas = new Canvas(tintedCellBitmap);
            cellBitmapCanvas.drawBitmap(tintSourceScaledBitmap, 0, 0, paint);
            cellBitmaps.put(value, tintedCellBitmap);
        }

        // The paint is shared with onDraw, so its filter is cleared to keep board bitmaps from
        // being tinted again when drawn.
        paint.setColorFilter(null);
    }

    private Drawable tintDrawable(Drawable drawable, int color) {
        // Each call works on a fresh copy from the constant state, and mutate keeps its filter off
        // other drawables that share the same state, so both colours can come from one source
        // drawable.
        drawable = drawable.getConstantState().newDrawable();
        drawable.mutate().setColorFilter(TintFilterFactory.createTintFilter(color));
        return drawable;
    }

    private Drawable tintDrawableCompat(Drawable drawable, int color) {
        drawable = drawable.getConstantState().newDrawable().mutate();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shorter side is used so the square board fits inside the view.
        boardSizePx = Math.min(w, h);
        updateBoardSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Game game = getGame();
        long eventTime = System.currentTimeMillis();
        // Prompts and draw offers are limited to one per second; ordinary cell touches are not
        // throttled.
        boolean canTouch = eventTime - lastTouchTime > 1000;
        if (canTouch) {
            // Before the game is started or while it waits, any touch only requests the next
            // prompt.
            if (null == game || game.isNotStarted() || game.isWaiting()) {
                lastTouchTime = eventTime;
                EventBus.getDefault().post(new NextPrompt());
                return true;
            } else if (game.isDrawDue()) {
                lastTouchTime = eventTime;
                game.offerDraw();
                return true;
            }
        }
        // Reached only while throttled with no game; the touch is still consumed.
        if (null == game) {
            return true;
        }
        Point point = screenToCell(event.getX(), event.getY());
        boolean redraw = false;
        if (game.getBoard().isOnBoard(point)) {
            // Down selects a cell, move drags the selection and up confirms the move; the game's
            // return value decides whether to redraw.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    redraw = game.onCellPressed(point);
                    break;
                case MotionEvent.ACTION_MOVE:
                    redraw = game.onCellDragged(point);
                    break;
                case MotionEvent.ACTION_UP:
                    redraw = game.confirmMove();
                    break;
                default:
            }
            if (redraw) {
                invalidate();
            }
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void reset() {

    }


    private static class TintFilterFactory {
        /**
         * Builds a 4 by 5 colour matrix that keeps each channel's scale and adds an offset from
         * the colour per channel; for a blue byte of 200 the blue offset is 138, while alpha is
         * left unchanged.
         */
        public static ColorMatrixColorFilter createTintFilter(int color) {
            float[] array = {
                1, 0, 0, 0, (color & 0xff0000) / 0xffff - 62,
                0, 1, 0, 0, (color & 0xff00) / 0xff - 62,
                0, 0, 1, 0, (color & 0xff) - 62,
                0, 0, 0, 1, 0};

            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            matrix.set(array);

            return new ColorMatrixColorFilter(matrix);
        }
    }

    public class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;

            return new PointF(startPoint.x + fraction * (endPoint.x - startPoint.x),
                    startPoint.y + fraction * (endPoint.y - startPoint.y));
        }
    }

    /**
     * Returns the shared Game instance, which callers here treat as possibly null.
     */
    private synchronized Game getGame() {
        return Game.getInstance();
    }
}
