/*
 * Builds v2 solution parameter panels: create returns a v2 panel for four option keys and hands
 * every other key to the base factory, while getOptions lists all keys in display order.
 */
package obvalio.gui.react.v2;

import obvalio.eos.IEOS;
import obvalio.eos.react.T2ReactV2;
import obvalio.gui.SavePanel;

public class SolnParamPanelFactory extends obvalio.gui.react.SolnParamPanelFactory
{
   public SolnParamPanelFactory(IEOS eos)
   {
      super(eos);

      // EOS must have a T2React
      assert eos != null;
      assert eos.getT2React() != null;
      // These checks run only when assertions are enabled.
      assert eos.getT2React() instanceof T2ReactV2;
   }

   public SavePanel create(Object key)
   {
      T2ReactV2 react = (T2ReactV2) getReact();

      // Keys are compared with ==, so they must be the string instances from getOptions; identical
      // literals are interned and match, while an equal string built at run time falls through to
      // super.create.
      if (key == " Standard ") {
         return new StandardPanel(react);
      }
      else if (key == " Advanced ") {
         return new AdvancedPanel(react);
      }
      else if (key == " Validation ") {
         return new ValidationPanel(react);
      }
      else if (key == " Times and Convergence ") {
         return new TimeStepPanel(react);
      }
      else {
         return super.create(key);
      }
   }

   public Object[] getOptions()
   {
      // The last three keys have no branch in create and are served by super.create.
      return new Object[] {
         " Standard ",
         " Advanced ",
         " Validation ",
         " Times and Convergence ",
         " Weighting Factors ",
         " Diffusion Coefficients ",
         " Cation Exchange "
      };
   }
}
