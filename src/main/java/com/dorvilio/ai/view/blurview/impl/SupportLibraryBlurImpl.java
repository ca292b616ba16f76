/*
 * Blurs bitmaps with RenderScript's intrinsic blur script. prepare creates the RenderScript
 * context and blur script once, sets the radius, and rebuilds an input/output allocation pair
 * shaped like the given bitmap; blur then copies a source bitmap in, runs the script into the
 * output and copies the result to dest. Any RenderScript failure funnels into release, which is
 * one-way: afterwards prepare returns false and blur does nothing.
 */
package com.dorvilio.ai.view.blurview.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.util.concurrent.atomic.AtomicBoolean;

public class SupportLibraryBlurImpl implements BlurImpl
{
   private RenderScript mRenderScript;
   private ScriptIntrinsicBlur mBlurScript;
   private Allocation mBlurInput;
   private Allocation mBlurOutput;
   /**
    * Cached lazily; stays null until isDebug receives a non-null context.
    */
   static Boolean DEBUG;

   /**
    * Set once and never cleared, so a released instance cannot be prepared again.
    */
   private final AtomicBoolean mReleased = new AtomicBoolean(false);

   // prepare 进行中标记，防止多次并发调用 prepare
   private final AtomicBoolean mPreparing = new AtomicBoolean(false);

   private static final String TAG = "SupportLibraryBlurImpl";

   /**
    * The exception is dropped; the only reaction is tearing down all RenderScript resources.
    */
   private void handleBlurError(Exception e)
   {
      if (mReleased.get()) return;
      release();
   }

   /**
    * The preparing flag is cleared first so a later prepare is not locked out; in debuggable apps
    * the error is rethrown and release is skipped.
    */
   private void handleRenderScriptError(Throwable e, Context context)
   {
      mPreparing.set(false);
      if (isDebug(context)) throw new RuntimeException("RenderScript error in SupportLibraryBlurImpl", e);
      release();
   }

   public static boolean isDebug(Context context)
   {
      // Bit 2 of the application flags is ApplicationInfo's debuggable flag.
      if (DEBUG == null && context != null) DEBUG = (context.getApplicationInfo().flags & 2) != 0;
      return DEBUG != null && DEBUG;
   }

   private void releaseAllocations()
   {
      if (mBlurInput != null)
      {
         // Destroy errors are ignored and the field is nulled anyway, so blur's null checks see
         // the allocation as gone.
         try {mBlurInput.destroy(); }  catch (Exception ignored) {}
         mBlurInput = null;
      }
      if (mBlurOutput != null)
      {
         try {mBlurOutput.destroy(); } catch (Exception ignored) {}
         mBlurOutput = null;
      }
   }

   @Override
   public void blur(Bitmap src, Bitmap dest)
   {
      // Each guard returns silently, so blur is a no-op until a successful prepare.
      if (mReleased.get()) return;
      if (src == null || dest == null) return;
      if (mRenderScript == null || mBlurScript == null) return;
      if (mBlurInput == null || mBlurOutput == null) return;

      try
      {
         // A src whose size or format differs from the prepared bitmap makes RenderScript throw,
         // and the catches below release the whole instance.
         mBlurInput.copyFrom(src);
         mBlurScript.setInput(mBlurInput);
         mBlurScript.forEach(mBlurOutput);
         mBlurOutput.copyTo(dest);
      }
      catch (RSInvalidStateException e) {handleBlurError(e);}
      catch (RSRuntimeException e) {handleBlurError(e);}
      catch (IllegalStateException e) {handleBlurError(e);}
      catch (Exception e) {handleBlurError(e);}
   }

   public boolean isReleased()
   {
      return mReleased.get();
   }

   @Override
   public boolean prepare(Context context, Bitmap bitmap, float radius)
   {
      if (context == null || bitmap == null) return false;
      if (mReleased.get()) return false;
      
      // 防止并发多次 prepare
      if (!mPreparing.compareAndSet(false, true)) return false;

      try
      {
         // RenderScript 实例
         if (mRenderScript == null)
         {
            // The context and script are created only on the first prepare and reused afterwards.
            try {mRenderScript = RenderScript.create(context);}
            catch (RSInvalidStateException e) {handleRenderScriptError(e, context); return false;}
            catch (RSRuntimeException e) {handleRenderScriptError(e, context); return false;}
         }

         // BlurScript 实例
         if (mBlurScript == null)
         {
            try {mBlurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));}
            catch (RSInvalidStateException e) {handleRenderScriptError(e, context); return false;}
            catch (RSRuntimeException e) {handleRenderScriptError(e, context); return false;}
         }

         // Rechecked because release may run on another thread during creation.
         if (mReleased.get())
         {
            mPreparing.set(false); 
            return false;
         }

         // Clamped to 0.1–25, the range the intrinsic accepts; e.g. 40 becomes 25 and 0 becomes
         // 0.1.
         try {mBlurScript.setRadius(Math.max(0.1f, Math.min(radius, 25f)));}
         catch (IllegalStateException e) {handleRenderScriptError(e, context); return false;}

         // 释放旧的 Allocation
         releaseAllocations();

         if (mReleased.get())
         {
            mPreparing.set(false);
            return false;
         }

         // 创建新的 Allocations
         try
         {
            // The output takes the input's type, so both match the bitmap's dimensions and pixel
            // format.
            mBlurInput = Allocation.createFromBitmap(mRenderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            mBlurOutput = Allocation.createTyped(mRenderScript, mBlurInput.getType());
         }
         catch (RSInvalidStateException e) {handleRenderScriptError(e, context); return false;}
         catch (RSRuntimeException e) {handleRenderScriptError(e, context); return false;}
         catch (OutOfMemoryError e) {handleRenderScriptError(e, context); return false;}

         // Error paths clear this flag inside handleRenderScriptError instead.
         mPreparing.set(false);
         return true;
      }
      catch (Exception e)
      {
         handleRenderScriptError(e, context);
         return false;
      }
   }

   @Override
   public void release()
   {
      // compareAndSet makes teardown run at most once even with concurrent calls.
      if (mReleased.compareAndSet(false, true))
      {
         // reset preparing flag
         mPreparing.set(false);

         // release resources
         releaseAllocations();

         // release scripts
         if (mBlurScript != null)
         {
            try {mBlurScript.destroy();} catch (Exception ignored) {}
            mBlurScript = null;
         }

         // release renderScript 实例
         if (mRenderScript != null)
         {
            // Destroyed last, after the script and allocations that were created from it.
            try {mRenderScript.destroy();} catch (Exception ignored) {}
            mRenderScript = null;
         }
      }
   }
}
