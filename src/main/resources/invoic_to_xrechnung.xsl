<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
  xmlns="urn:oasis:names:specification:ubl:schema:xsd:Invoice-2"
  xmlns:cac="urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2"
  xmlns:cbc="urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2">
  <xsl:output indent="yes"/>

  <xsl:variable name="currency" select="normalize-space(//E1EDK01/CURCY)"/>

  <!-- IDoc values can carry leading blanks. -->
  <xsl:template match="text()">
    <xsl:value-of select="normalize-space()"/>
  </xsl:template>

  <xsl:template match="IDOC">
    <Invoice>
      <cbc:CustomizationID>urn:cen.eu:en16931:2017#compliant#urn:xoev-de:kosit:standard:xrechnung_2.3</cbc:CustomizationID>
      <cbc:ID><xsl:apply-templates select="E1EDK01/BELNR"/></cbc:ID>
      <cbc:IssueDate><xsl:value-of select="replace(normalize-space(E1EDK03[IDDAT = '012']/DATUM), '(....)(..)(..)', '$1-$2-$3')"/></cbc:IssueDate>
      <cbc:InvoiceTypeCode>380</cbc:InvoiceTypeCode>
      <cbc:DocumentCurrencyCode><xsl:value-of select="$currency"/></cbc:DocumentCurrencyCode>
      <cac:AccountingSupplierParty>
        <xsl:apply-templates select="E1EDKA1[PARVW = 'RS']">
          <xsl:with-param name="vat" select="E1EDK01/EIGENUINR"/>
        </xsl:apply-templates>
      </cac:AccountingSupplierParty>
      <cac:AccountingCustomerParty>
        <xsl:apply-templates select="E1EDKA1[PARVW = 'RE']">
          <xsl:with-param name="vat" select="E1EDK01/KUNDEUINR"/>
        </xsl:apply-templates>
      </cac:AccountingCustomerParty>
      <cac:LegalMonetaryTotal>
        <cbc:LineExtensionAmount currencyID="{$currency}"><xsl:apply-templates select="E1EDS01[SUMID = '010']/SUMME"/></cbc:LineExtensionAmount>
        <cbc:TaxInclusiveAmount currencyID="{$currency}"><xsl:apply-templates select="E1EDS01[SUMID = '011']/SUMME"/></cbc:TaxInclusiveAmount>
        <cbc:PayableAmount currencyID="{$currency}"><xsl:apply-templates select="E1EDS01[SUMID = '011']/SUMME"/></cbc:PayableAmount>
      </cac:LegalMonetaryTotal>
      <xsl:apply-templates select="E1EDP01"/>
    </Invoice>
  </xsl:template>

  <xsl:template match="E1EDKA1">
    <xsl:param name="vat"/>
    <cac:Party>
      <cac:PartyName><cbc:Name><xsl:apply-templates select="NAME1"/></cbc:Name></cac:PartyName>
      <cac:PostalAddress>
        <cbc:StreetName><xsl:apply-templates select="STRAS"/></cbc:StreetName>
        <cbc:CityName><xsl:apply-templates select="ORT01"/></cbc:CityName>
        <cbc:PostalZone><xsl:apply-templates select="PSTLZ"/></cbc:PostalZone>
        <cac:Country><cbc:IdentificationCode><xsl:apply-templates select="LAND1"/></cbc:IdentificationCode></cac:Country>
      </cac:PostalAddress>
      <cac:PartyTaxScheme>
        <cbc:CompanyID><xsl:apply-templates select="$vat"/></cbc:CompanyID>
        <cac:TaxScheme><cbc:ID>VAT</cbc:ID></cac:TaxScheme>
      </cac:PartyTaxScheme>
    </cac:Party>
  </xsl:template>

  <xsl:template match="E1EDP01">
    <cac:InvoiceLine>
      <cbc:ID><xsl:apply-templates select="POSEX"/></cbc:ID>
      <cbc:InvoicedQuantity unitCode="{normalize-space(MENEE)}"><xsl:apply-templates select="MENGE"/></cbc:InvoicedQuantity>
      <cbc:LineExtensionAmount currencyID="{$currency}"><xsl:apply-templates select="E1EDP26[QUALF = '003']/BETRG"/></cbc:LineExtensionAmount>
      <cac:Item>
        <cbc:Name><xsl:apply-templates select="E1EDP19[QUALF = '002']/KTEXT"/></cbc:Name>
        <cac:SellersItemIdentification><cbc:ID><xsl:apply-templates select="E1EDP19[QUALF = '002']/IDTNR"/></cbc:ID></cac:SellersItemIdentification>
      </cac:Item>
      <cac:Price><cbc:PriceAmount currencyID="{$currency}"><xsl:apply-templates select="VPREI"/></cbc:PriceAmount></cac:Price>
    </cac:InvoiceLine>
  </xsl:template>
</xsl:stylesheet>
