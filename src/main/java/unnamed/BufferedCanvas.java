/*
 * Keeps an off-screen RGB_565 image the size of the view and hands out its painter for drawing.
 * flush copies that image onto the surface holder's canvas at the origin. getGraphics must have
 * run at least once before flush, because flush draws from the buffer it creates. The on* hooks
 * forward host events to the J2ME-style callbacks, which are empty here so subclasses override
 * only the ones they need.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class BufferedCanvas extends ScreenView {
   private Canvas canvas;
   private GameImage buffer;

   public BufferedCanvas(boolean flag) {
   }

   /**
    * Keeps the existing buffer when its size already matches. Otherwise it recycles the old bitmap
    * before replacing it, so its pixel memory is released at once rather than left for the garbage
    * collector.
    */
   private void ensureBuffer(int width, int height) {
      if (this.buffer != null) {
         if (this.buffer.getWidth() == width && this.buffer.getHeight() == height) {
            return;
         }

         this.buffer.bitmap.recycle();
      }

      this.buffer = GameImage.createBlank(width, height, Bitmap.Config.RGB_565);
   }

   public final CanvasPainter getGraphics() {
      // Comparing against the current view size means a resize is picked up on the next
      // getGraphics call, with no separate notification needed.
      if (this.buffer == null || this.buffer.getHeight() != this.getHeight() || this.buffer.getWidth() != this.getWidth()) {
         this.ensureBuffer(this.getWidth(), this.getHeight());
      }

      return this.buffer.getGraphics();
   }

   /**
    * Does nothing when there is no surface holder or when lockCanvas returns null, for example
    * while the surface is not yet created. Otherwise it draws the buffer unscaled at 0,0 and posts
    * the frame.
    */
   public final void flush() {
      SurfaceHolder holder;
      if ((holder = DisplayContext.getSurfaceHolder()) == null) {
         ;
      } else {
         // The lock and post must come in pairs: unlockCanvasAndPost runs only when the lock
         // succeeded, and it runs in the same call.
         if ((this.canvas = holder.lockCanvas()) != null) {
            this.canvas.drawBitmap(this.buffer.bitmap, 0.0F, 0.0F, null);
            holder.unlockCanvasAndPost(this.canvas);
         }

      }
   }

   /**
    * The J2ME Canvas callbacks, reached from the view's hooks; a canvas overrides those it needs.
    */
   public void showNotify() {
   }

   public void hideNotify() {
   }

   public void onSizeChanged() {
   }

   public void keyPressed(int code) {
   }

   public void keyReleased(int code) {
   }

   public void pointerPressed(int x, int y) {
   }

   public void pointerDragged(int x, int y) {
   }

   public void pointerReleased(int x, int y) {
   }

   public void setFullScreenMode(boolean full) {
      ScreenView.refreshHost(full);
   }

   public void onShown() {
      this.showNotify();
   }

   public void onHidden() {
      this.hideNotify();
   }

   public void onResized() {
      this.onSizeChanged();
   }

   public void onKeyPressed(int code) {
      this.keyPressed(code);
   }

   public void onKeyReleased(int code) {
      this.keyReleased(code);
   }

   public void onPointerPressed(int x, int y) {
      this.pointerPressed(x, y);
   }

   public void onPointerDragged(int x, int y) {
      this.pointerDragged(x, y);
   }

   public void onPointerReleased(int x, int y) {
      this.pointerReleased(x, y);
   }
}
